/*
 * Sorts grouped resources by the text of their descriptor paths, in the order String.compareTo
 * gives.
 */
package com.elrorio.inet.mft.subsystems;

import java.util.Comparator;

/** Orders resources by their mount path. */
public class GroupedResourceComparator implements Comparator<GroupedResource> {

    public int compare(GroupedResource a, GroupedResource b) {
        return String.valueOf(a.descriptor.getPath()).compareTo(String.valueOf(b.descriptor.getPath()));
    }
}
