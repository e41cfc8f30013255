package com.elrorio.util;

import java.util.UUID;

/** Hands out random UUIDs as identifiers. */
public class DefaultIdGenerator implements IdGenerator {

    public String nextId() {
        return UUID.randomUUID().toString();
    }
}
