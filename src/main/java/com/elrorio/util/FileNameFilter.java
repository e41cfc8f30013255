/*
 * A FileFilter that accepts a File only when it is a regular file whose name is matched by the
 * supplied NameMatcher. isFile is false for directories and for paths that do not exist, so such
 * paths are rejected without asking the matcher.
 */
package com.elrorio.util;

import java.io.File;
import java.io.FileFilter;

public class FileNameFilter
    implements FileFilter
{

    private final NameMatcher nameFilter;

    public FileNameFilter(NameMatcher nameFilter)
    {
        Guard.notNull(nameFilter);
        this.nameFilter = nameFilter;
    }

    public boolean accept(File file)
    {
        // Only the last path element is matched, so for /src/Main.java the matcher sees
        // "Main.java".
        return file.isFile() ? nameFilter.matches(file.getName()) : false;
    }

    public String toString()
    {
        int count = Counters.count;
        // Joins the decoded prefix, the matcher's toString and a closing brace.
        String text = strings+nameFilter+'}';
        if(Guard.flag)
        {
        	count++;
        	Counters.count = count;
        }
        return text;
    }

    /**
     * Set once by the static block below and read only by toString.
     */
    private static final String strings;

    // Decodes the XOR-encoded string constant.
    static
    {
        char chars[] = "".toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }

        strings = (new String(chars)).intern();
    }
}
