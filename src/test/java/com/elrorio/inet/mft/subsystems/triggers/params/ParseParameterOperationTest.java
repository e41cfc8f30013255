/*
 * Turns templates into operations through ParseParameterOperation.forData and evaluates them
 * against one ExpressionContext holding a string, a BigDecimal and an upper-case function. It
 * covers plain text, the %% escape, mixed text and expressions, a lone expression and a function
 * call. It also checks that an unclosed expression throws StateMachineException.
 */
package com.elrorio.inet.mft.subsystems.triggers.params;

import com.elrorio.inet.mft.functions.ToUpperCaseFunction;
import com.elrorio.util.StateMachineException;
import com.elrorio.util.workflow.ExpressionContext;
import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.*;

/** A property's template: text stays as it is, each %...% part is evaluated against the event's variables and the functions. */
public class ParseParameterOperationTest {

    @Test
    public void constantsStayExpressionsAndFunctionsAreEvaluated() throws Exception {
        ExpressionContext context = new ExpressionContext();
        context.setVariable("name", "bob");
        context.setVariable("size", new BigDecimal(42));
        // Registered under its own getName(), which the template calls as toUpperCase.
        context.setFunction(new ToUpperCaseFunction().getName(), new ToUpperCaseFunction());
        assertEquals("/in/a.txt", evaluate("/in/a.txt", context));
        // A doubled percent sign gives one literal %.
        assertEquals("100%", evaluate("100%%", context));
        assertEquals("/out/bob-42.txt", evaluate("/out/%name%-%size%.txt", context));
        // A template that is only an expression returns the value itself, a BigDecimal rather than
        // text.
        assertEquals(new BigDecimal(42), evaluate("%size%", context));
        assertEquals("a-BOB", evaluate("a-%toUpperCase(name)%", context));
    }

    @Test(expected = StateMachineException.class)
    public void anUnclosedExpressionIsRefused() throws Exception {
        // The opening % has no closing one.
        evaluate("/out/%name.txt", new ExpressionContext());
    }

    private static Object evaluate(String template, ExpressionContext context) throws Exception {
        return ParseParameterOperation.forData(template).run().evaluate(context);
    }
}
