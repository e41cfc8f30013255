package com.elrorio.inet.mft.workflow;

import java.io.Serializable;

/** A named trigger of a domain. */
public class Trigger implements Serializable {

    private String name;

    public Trigger() {
    }

    public Trigger(Trigger trigger) {
        this.name = trigger.name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
