package com.elrorio.inet.vfs;

public class Phone {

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
