package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.KeyProvider;

/** Keys read from a key file on the server, opened with its password. */
public class FileKeyProvider implements KeyProvider {

    private static final long serialVersionUID = 1L;

    private String file;
    private String filePassword;

    private FileKeyProvider() {
    }

    public FileKeyProvider(String file, String filePassword) {
        this.file = file;
        this.filePassword = filePassword;
    }

    public String getFile() {
        return file;
    }

    public String getFilePassword() {
        return filePassword;
    }

    public void accept(Visitor visitor) throws Exception {
        visitor.visit(this);
    }
}
