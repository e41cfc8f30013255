package com.elrorio.inet.mft.subsystems.transport.http.uploadforms;

import java.io.Serializable;

/** One named field of an HTTP upload form. */
public class FormElement implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
