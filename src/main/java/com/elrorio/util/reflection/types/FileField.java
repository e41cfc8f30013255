package com.elrorio.util.reflection.types;

import com.elrorio.util.reflection.FieldType;

/** A property naming a file. */
public class FileField extends FieldType {
}
