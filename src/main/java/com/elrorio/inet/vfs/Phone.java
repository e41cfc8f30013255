/*
 * Immutable, serializable phone number held as three strings: a code, a number and an extension.
 * Each is set at construction and returned unchanged, with no checking or parsing.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;

public class Phone implements Serializable {

    private final String code;
    private final String number;
    private final String extension;

    public Phone(String code, String number, String extension) {
        this.code = code;
        this.number = number;
        this.extension = extension;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }

    public String getExtension() {
        return extension;
    }
}
