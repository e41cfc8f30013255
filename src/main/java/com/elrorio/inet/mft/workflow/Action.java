package com.elrorio.inet.mft.workflow;

import com.elrorio.util.reflection.PropertyDescriptor;

/** A workflow step a trigger runs; describes its properties to the editors. */
public interface Action {

    PropertyDescriptor[] getPropertyDescriptors();

    String getDescription();

    String getPropertyDescription(String propertyName);

    String getPropertyExample(String propertyName);
}
