package com.elrorio.util;

/** Hands out unique identifiers. */
public interface IdGenerator {

    String nextId();
}
