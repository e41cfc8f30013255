package com.elrorio.util.reflection.types;

import com.elrorio.util.reflection.FieldType;

/** A yes/no property with its default value. */
public class BooleanField extends FieldType {

    public final boolean defaultValue;

    public BooleanField(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
