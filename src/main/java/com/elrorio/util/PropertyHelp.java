package com.elrorio.util;

/** Describes the properties of a class by name. */
public interface PropertyHelp {

    String descriptionOf(String propertyName);
}
