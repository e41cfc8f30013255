package com.elrorio.inet.mft.authentication;

/** Turns a password into the hash that an authentication source keeps. */
public interface Hasher {
}
