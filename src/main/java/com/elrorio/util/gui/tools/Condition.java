package com.elrorio.util.gui.tools;

/** A yes-or-no question asked at the moment it is evaluated. */
public interface Condition {

    boolean evaluate();
}
