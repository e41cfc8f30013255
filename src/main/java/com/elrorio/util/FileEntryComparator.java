package com.elrorio.util;

import java.util.Comparator;

public class FileEntryComparator
    implements Comparator<FileEntry>
{

    public FileEntryComparator()
    {
    }

    public int compare(FileEntry l, FileEntry r)
    {
        if(l.type() == 'd' && r.type() != 'd')
            return -1;
        if(l.type() != 'd' && r.type() == 'd')
            return 1;
        else
            return l.name().compareToIgnoreCase(r.name());
    }
}
