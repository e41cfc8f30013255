package com.elrorio.inet.mft;

import java.io.Serializable;

/** A web theme (URL branding) of a domain. */
public class WebTheme implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
