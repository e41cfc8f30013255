/*
 * Combines several conditions into one that holds only when each of them evaluates to true.
 */
package com.elrorio.util.gui.tools;

public class AllConditions implements Condition {

    public AllConditions(Condition... conditions) {
        this.conditions = conditions;
    }

    /**
     * Checks in array order and stops at the first false; an empty array gives true.
     */
    public boolean evaluate() {
        for (Condition condition : conditions) {
            if (!condition.evaluate())
                return false;
        }
        return true;
    }

    private final Condition conditions[];

}
