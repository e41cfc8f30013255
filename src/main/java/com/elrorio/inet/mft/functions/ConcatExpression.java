/*
 * Evaluates each sub-expression against one ExpressionContext and joins the results into a string,
 * skipping nulls; a single part's value is returned as is, keeping its type.
 */
package com.elrorio.inet.mft.functions;

import com.elrorio.util.Guard;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.workflow.ExpressionContext;

import java.util.ArrayList;
import java.util.List;

/** Joins the values of its parts as text; a single part yields its own value. */
public class ConcatExpression extends UnaryFunction<ExpressionContext, Object> {

    private final List<UnaryFunction<ExpressionContext, Object>> parts;

    public ConcatExpression(List<UnaryFunction<ExpressionContext, Object>> parts) {
        Guard.notNull(parts);
        // Copies the list so later changes to the caller's list cannot alter this expression.
        this.parts = new ArrayList<UnaryFunction<ExpressionContext, Object>>(parts);
    }

    @Override
    public Object evaluate(ExpressionContext context) {
        // With exactly one part its value comes back unconverted, a number stays a number and null
        // stays null; with zero parts the loop yields an empty string.
        if (parts.size() == 1)
            return parts.get(0).evaluate(context);
        StringBuilder text = new StringBuilder();
        for (UnaryFunction<ExpressionContext, Object> part : parts) {
            Object value = part.evaluate(context);
            if (value != null)
                text.append(value);
        }
        return text.toString();
    }
}
