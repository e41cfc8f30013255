/*
 * Orders FileEntry objects so that directories come before non-directories. Entries of the same
 * kind are ordered by name, ignoring case.
 */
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
        if(l.isDirectory() && !r.isDirectory())
            return -1;
        // For example, "b.txt" and "A.txt" sort as A.txt first, because case is ignored.
        if(!l.isDirectory() && r.isDirectory())
            return 1;
        else
            return l.getName().compareToIgnoreCase(r.getName());
    }
}
