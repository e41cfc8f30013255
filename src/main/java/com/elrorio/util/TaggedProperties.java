package com.elrorio.util;

import java.util.Properties;

/** A set of properties under a tag, with a name to show for it. */
public class TaggedProperties extends Properties {
    private final String tag;
    private final String displayName;

    public TaggedProperties(String tag, String displayName) {
        this.tag = tag;
        this.displayName = displayName;
    }

    public String getTag() {
        return tag;
    }

    public String getDisplayName() {
        return displayName;
    }
}
