package com.elrorio.util.reflection.types;

import com.elrorio.util.reflection.FieldType;

/** A property naming a file or a directory path. */
public class PathField extends FieldType {
}
