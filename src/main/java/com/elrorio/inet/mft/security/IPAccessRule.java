/*
 * Holds an address mask, a description and an allow flag; Jackson reads and writes the private
 * fields directly, so the description travels in JSON though it has no getter.
 */
package com.elrorio.inet.mft.security;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** Allows or denies the addresses matching a mask. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class IPAccessRule implements Serializable {
    private String addressMask;
    private String description;
    private boolean allowed;

    /**
     * Leaves every field at its default: null mask and description, and not allowed.
     */
    private IPAccessRule() {
    }

    public IPAccessRule(String addressMask, String description, boolean allowed) {
        this.addressMask = addressMask;
        this.description = description;
        this.allowed = allowed;
    }

    public String getAddressMask() {
        return addressMask;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
