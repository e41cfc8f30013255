/*
 * Evaluates a function call parsed from a condition. On each evaluation it looks up the function
 * by name in the context, evaluates the argument expressions against that same context and passes
 * their values with the context's function context.
 */
package com.elrorio.inet.mft.subsystems.triggers.expression;

import com.elrorio.inet.mft.Function;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.workflow.ExpressionContext;

import java.util.List;

/** Calls a function of the context, by name, with its evaluated arguments. */
class FunctionExpression extends UnaryFunction<ExpressionContext, Object> {

    private final String name;
    private final List<UnaryFunction<ExpressionContext, Object>> arguments;

    FunctionExpression(String name, List<UnaryFunction<ExpressionContext, Object>> arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    @Override
    public Object evaluate(ExpressionContext context) {
        Function function = context.getFunction(name);
        // An unknown name fails at evaluation, not at parse, with the name as the exception
        // message.
        if (function == null)
            throw new IllegalArgumentException(name);
        Object[] values = new Object[arguments.size()];
        // Arguments are evaluated left to right, all of them before the function runs.
        for (int i = 0; i < values.length; i++)
            values[i] = arguments.get(i).evaluate(context);
        try {
            return function.evaluate(context.getFunctionContext(), values);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
