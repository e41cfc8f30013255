package com.elrorio.inet.mft.subsystems;

/** Thrown when a data file cannot be opened. */
public class DataFileException extends Exception {

    public DataFileException(String path) {
        super(path);
    }
}
