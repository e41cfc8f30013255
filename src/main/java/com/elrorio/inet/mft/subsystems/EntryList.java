/*
 * Holds the given list of file entries as is, without copying it, so getEntries and size show
 * later changes to that list.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.util.FileEntry;

import java.util.List;

/**
 * A listing of file entries.
 */
public class EntryList {

    private final List<FileEntry> entries;

    public EntryList(List<FileEntry> entries) {
        this.entries = entries;
    }

    public List<FileEntry> getEntries() {
        return entries;
    }

    public int size() {
        return entries.size();
    }
}
