/*
 * Decides, by returning true or false, whether a FileEntry is accepted.
 */
package com.elrorio.util;

public interface Filter {

    boolean accepts(FileEntry file);
}
