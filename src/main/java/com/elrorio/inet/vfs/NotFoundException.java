package com.elrorio.inet.vfs;

import com.elrorio.util.OperationException;

/** Thrown when the file or folder an operation names does not exist. */
public class NotFoundException extends OperationException {

    public NotFoundException(String path) {
        super(path);
    }
}
