package com.elrorio.util.reflection;

/** Kind of value a described property takes; subclasses name the kind. */
public class FieldType {
}
