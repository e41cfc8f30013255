package com.elrorio.inet.mft;

import java.io.File;

/** Asks for the file the server keeps its configuration in; the handler sets the answer. */
public class ConfigurationFileQuery {

    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
