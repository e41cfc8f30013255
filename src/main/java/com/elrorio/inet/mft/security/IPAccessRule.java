package com.elrorio.inet.mft.security;

import java.io.Serializable;

/** Allows or denies the addresses matching a mask. */
public class IPAccessRule implements Serializable {
    private final String addressMask;
    private final String description;
    private final boolean allowed;

    public IPAccessRule(String addressMask, String description, boolean allowed) {
        this.addressMask = addressMask;
        this.description = description;
        this.allowed = allowed;
    }

    public String getAddressMask() {
        return addressMask;
    }
}
