package com.elrorio.inet.mft;

import java.io.Serializable;

/** A rule that the upload limit service applies to the files of an operation. */
public abstract class FileOperationRule implements Serializable {

    public abstract boolean matches(String fileName);
}
