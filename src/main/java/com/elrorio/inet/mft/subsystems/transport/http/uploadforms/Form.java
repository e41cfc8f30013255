package com.elrorio.inet.mft.subsystems.transport.http.uploadforms;

import java.io.Serializable;

/** A named HTTP upload form and the elements it asks the uploader to fill in. */
public class Form implements Serializable {
    private String name;
    private FormElement[] elements = new FormElement[0];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FormElement[] getElements() {
        return elements;
    }

    public void setElements(FormElement[] elements) {
        this.elements = elements;
    }
}
