package com.elrorio.inet.mft.management.descriptors;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/** Describes a log service writing to files: the folder (relative to the data folder) and the rotation by size. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class FileLogServiceDescriptor extends LogServiceDescriptor {

    private String folder;
    private long maxFileSize;
    private int maxFiles;

    public String getFolder() {
        return folder;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public int getMaxFiles() {
        return maxFiles;
    }
}
