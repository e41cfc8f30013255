package com.elrorio.util.gui.tools;

/** The condition that always holds. */
public class AlwaysTrue implements Condition {

    public boolean evaluate() {
        return true;
    }
}
