/*
 * A FileFilter that accepts a File only when it is a directory whose name is matched by the
 * supplied NameMatcher. For anything that is not a directory, it returns false without consulting
 * the matcher.
 */
package com.elrorio.util;

import java.io.File;
import java.io.FileFilter;

public class DirectoryNameFilter
    implements FileFilter
{

    private final NameMatcher nameFilter;

    public DirectoryNameFilter(NameMatcher nameFilter)
    {
        Guard.notNull(nameFilter);
        this.nameFilter = nameFilter;
    }

    public boolean accept(File file)
    {
        // getName returns only the last path element, so for /build/classes the matcher sees
        // "classes".
        return file.isDirectory() ? nameFilter.matches(file.getName()) : false;
    }

    public String toString()
    {
        // Joins the decoded prefix, the matcher's own toString and a closing brace.
        return strings+nameFilter+'}';
    }

    /**
     * Set once by the static block below. It is the only text that toString puts before the
     * matcher.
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
            // Uses the same five-position key rotation as the other string tables, with keys
            // specific to this class.
            switch (i % 5)
            {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }

        strings = (new String(chars)).intern();
    }
}
