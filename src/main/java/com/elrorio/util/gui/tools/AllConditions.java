package com.elrorio.util.gui.tools;

public class AllConditions implements Condition {

    public AllConditions(Condition... conditions) {
        this.conditions = conditions;
    }

    public boolean evaluate() {
        for (Condition condition : conditions) {
            boolean res = condition.evaluate();
            if (!res)
                return false;
        }
        return true;
    }

    private final Condition conditions[];

}
