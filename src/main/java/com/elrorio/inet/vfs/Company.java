/*
 * Holds a company name. The copy constructor copies the name, and toString returns it, null when
 * none was given.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;

public class Company implements Serializable {

    private final String name;

    public Company(String name) {
        this.name = name;
    }

    public Company(Company rhs) {
        this(rhs.name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
