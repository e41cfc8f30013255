/*
 * Wraps one parsed expression as the result type of parameter-template parsing, and evaluation
 * goes straight to the wrapped expression.
 */
package com.elrorio.inet.mft.subsystems.triggers.expression;

import com.elrorio.util.Guard;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.workflow.ExpressionContext;

/** The value of an expression embedded in a parameter template. */
public class StringExpression extends UnaryFunction<ExpressionContext, Object> {

    private final UnaryFunction<ExpressionContext, Object> expression;

    StringExpression(UnaryFunction<ExpressionContext, Object> expression) {
        // The wrapped expression is checked with Guard.notNull before it is kept.
        Guard.notNull(expression);
        this.expression = expression;
    }

    @Override
    public Object evaluate(ExpressionContext context) {
        // Returns the inner value unchanged, with no conversion to a string.
        return expression.evaluate(context);
    }
}
