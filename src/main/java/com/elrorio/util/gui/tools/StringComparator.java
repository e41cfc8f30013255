/*
 * Compares values by their toString text; neither value may be null.
 */
package com.elrorio.util.gui.tools;

import java.util.Comparator;

class StringComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return o1.toString().compareTo(o2.toString());
    }
}
