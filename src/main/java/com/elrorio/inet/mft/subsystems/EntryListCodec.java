/*
 * Serializes a list of file entries as an int count followed by each entry's name and path
 * (strings in the class charset), length and last-modified time (longs) and directory flag
 * (boolean). read mirrors write field for field, so any change to the order or types must be made
 * in both and makes previously written data unreadable.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.util.FileEntry;
import com.elrorio.util.Lists;
import com.elrorio.util.io.BooleanStreams;
import com.elrorio.util.io.DataCodec;
import com.elrorio.util.io.IntStreams;
import com.elrorio.util.io.LongStreams;
import com.elrorio.util.io.StringStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class EntryListCodec implements DataCodec<EntryList> {

    private static final String charset;

    @Override
    public EntryList read(InputStream stream) throws IOException {
        int flag = FileEntry.flag;
        // A count of zero or less yields an empty list without reading further.
        int size = IntStreams.read(stream);
        List<FileEntry> entries = Lists.newList();
        for (int i = 0; i < size; i++) {
            entries.add(readEntry(stream));
            if (flag != 0) {
                break;
            }
        }
        return new EntryList(entries);
    }

    @Override
    public void write(EntryList list, OutputStream stream) throws IOException {
        int flag = FileEntry.flag;
        // The written count comes from size() and must equal the number of entries iterated below,
        // or read will misalign.
        IntStreams.write(list.size(), stream);
        for (FileEntry entry : list.getEntries()) {
            writeEntry(entry, stream);
            if (flag != 0) {
                break;
            }
        }
    }

    private FileEntry readEntry(InputStream stream) throws IOException {
        // Java evaluates constructor arguments left to right, so the fields are consumed in the
        // same order writeEntry wrote them.
        return new FileEntry(
                StringStreams.read(charset, stream),
                StringStreams.read(charset, stream),
                LongStreams.read(stream),
                LongStreams.read(stream),
                BooleanStreams.read(stream));
    }

    private void writeEntry(FileEntry entry, OutputStream stream) throws IOException {
        StringStreams.write(entry.getName(), charset, stream);
        StringStreams.write(entry.getPath(), charset, stream);
        LongStreams.write(entry.getLength(), stream);
        LongStreams.write(entry.getLastModified(), stream);
        BooleanStreams.write(entry.isDirectory(), stream);
    }

    static {
        // Decodes the stored string constant.
        char[] strChars0 = "".toCharArray();
        // Each character is XORed with the key character at its index mod 5, and the result is
        // interned.
        int strHead0 = 0;
        int strLen0 = strChars0.length;
        while (strHead0 < strLen0) {
            strChars0[strHead0] ^= "PWjAE".charAt(strHead0 % 5);
            strHead0++;
        }
        charset = new String(strChars0).intern();
    }
}
