/*
 * Orders Function objects by the case-sensitive simple name of their runtime class, so two
 * instances of one class compare as equal.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.Function;

import java.util.Comparator;

class FunctionNameComparator implements Comparator<Function> {
    public int compare(Function o1, Function o2) {
        return o1.getClass().getSimpleName().compareTo(o2.getClass().getSimpleName());
    }
}
