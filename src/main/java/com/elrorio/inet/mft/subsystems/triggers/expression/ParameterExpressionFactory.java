package com.elrorio.inet.mft.subsystems.triggers.expression;

/** Parses an expression embedded in a parameter template, using the condition grammar. */
public final class ParameterExpressionFactory {

    private ParameterExpressionFactory() {
    }

    public static StringExpression expressionForData(String data) throws ParseException {
        return new StringExpression(ConditionExpressionFactory.valueForData(data));
    }
}
