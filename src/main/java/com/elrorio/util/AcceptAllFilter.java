/*
 * A Filter whose accepts method returns true for every FileEntry it is given.
 */
package com.elrorio.util;

final class AcceptAllFilter
    implements Filter
{

    public boolean accepts(FileEntry file)
    {
        return true;
    }

    AcceptAllFilter()
    {
    }
}
