package com.elrorio.inet.util.connection;

public interface Connection {
}
