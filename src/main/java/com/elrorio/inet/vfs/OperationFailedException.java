package com.elrorio.inet.vfs;

import com.elrorio.util.OperationException;

/** Thrown when an operation on an existing file is refused or fails. */
public class OperationFailedException extends OperationException {

    public OperationFailedException(String path) {
        super(path);
    }
}
