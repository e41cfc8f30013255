/*
 * Orders Action objects by the case-sensitive simple name of their runtime class, so two instances
 * of one class compare as equal.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.workflow.Action;

import java.util.Comparator;

class ActionNameComparator implements Comparator<Action> {
    public int compare(Action o1, Action o2) {
        return o1.getClass().getSimpleName().compareTo(o2.getClass().getSimpleName());
    }
}
