package com.elrorio.inet.mft.subsystems.triggers.expression;

import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.workflow.ExpressionContext;

/** Yields the value of a named variable of the context. */
class VariableExpression extends UnaryFunction<ExpressionContext, Object> {

    private final String name;

    VariableExpression(String name) {
        this.name = name;
    }

    @Override
    public Object evaluate(ExpressionContext context) {
        return context.getVariable(name);
    }
}
