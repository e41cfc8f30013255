/*
 * Turns the text of a trigger condition into a tree of expression objects by recursive descent,
 * one method per grammar rule. The call chain runs or to and to comparison to operand, and operand
 * recurses back into or for parentheses and function arguments. All methods share one cursor into
 * the text, so an instance parses one string once. The methods accept and operand skip leading
 * whitespace before reading, and errors give the one-based position of the offending character.
 */
package com.elrorio.inet.mft.subsystems.triggers.expression;

import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.workflow.BinaryExpression;
import com.elrorio.util.workflow.BinaryExpression.Operator;
import com.elrorio.util.workflow.ConstantExpression;
import com.elrorio.util.workflow.ExpressionContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses trigger conditions. Grammar:
 * <pre>
 * condition  := or
 * or         := and ("||" and)*
 * and        := comparison ("&amp;&amp;" comparison)*
 * comparison := operand [("==" | "!=" | "&lt;" | "&lt;=" | "&gt;" | "&gt;=") operand]
 * operand    := "(" or ")" | number | 'text' | "text" | true | false | null
 *             | name | name "(" [or ("," or)*] ")"
 * </pre>
 * A name alone is a variable of the context; a name with arguments calls the context's function.
 * A quote inside text is written twice.
 */
public final class ConditionExpressionFactory {

    /**
     * The whole condition text, never changed while parsing.
     */
    private final String data;
    /**
     * Index of the next unread character, shared by every parse method; it only moves forward,
     * except that text and number rewind it to report where a bad token began.
     */
    private int position;

    private ConditionExpressionFactory(String data) {
        this.data = data;
    }

    /**
     * Always returns a BinaryExpression: when the parse yields anything else, such as a lone
     * variable or the constant true, it is joined by AND with the constant true.
     */
    public static BinaryExpression expressionForData(String data) throws ParseException {
        UnaryFunction<ExpressionContext, Object> expression = valueForData(data);
        if (expression instanceof BinaryExpression)
            return (BinaryExpression) expression;
        return new BinaryExpression(Operator.AND, expression, new ConstantExpression(Boolean.TRUE));
    }

    /**
     * Parses the whole string, so only whitespace may follow the top-level or; for "a == 1 b" the
     * leftover b makes it fail with position 8.
     */
    static UnaryFunction<ExpressionContext, Object> valueForData(String data) throws ParseException {
        ConditionExpressionFactory parser = new ConditionExpressionFactory(data);
        UnaryFunction<ExpressionContext, Object> expression = parser.or();
        parser.skipSpaces();
        if (parser.position < data.length())
            throw parser.unexpected();
        return expression;
    }

    /**
     * Builds left-associative chains, so "a || b || c" becomes OR(OR(a, b), c); because each side
     * comes from and, "a || b && c" becomes OR(a, AND(b, c)).
     */
    private UnaryFunction<ExpressionContext, Object> or() throws ParseException {
        UnaryFunction<ExpressionContext, Object> expression = and();
        while (accept("||"))
            expression = new BinaryExpression(Operator.OR, expression, and());
        return expression;
    }

    /**
     * Left-associative like or, binding tighter than it because each side is a comparison.
     */
    private UnaryFunction<ExpressionContext, Object> and() throws ParseException {
        UnaryFunction<ExpressionContext, Object> expression = comparison();
        while (accept("&&"))
            expression = new BinaryExpression(Operator.AND, expression, comparison());
        return expression;
    }

    /**
     * Takes at most one operator, so in "a == b == c" the second "==" is left unread and
     * valueForData reports it as unexpected.
     */
    private UnaryFunction<ExpressionContext, Object> comparison() throws ParseException {
        UnaryFunction<ExpressionContext, Object> left = operand();
        Operator operator;
        // The two-character operators are tried before "<" and ">", otherwise "a <= 1" would match
        // "<" and leave a stray "=" that no rule accepts.
        if (accept("=="))
            operator = Operator.EQUALS;
        else if (accept("!="))
            operator = Operator.NOT_EQUALS;
        else if (accept("<="))
            operator = Operator.LESS_OR_EQUAL;
        else if (accept(">="))
            operator = Operator.GREATER_OR_EQUAL;
        else if (accept("<"))
            operator = Operator.LESS;
        else if (accept(">"))
            operator = Operator.GREATER;
        else
            return left;
        return new BinaryExpression(operator, left, operand());
    }

    private UnaryFunction<ExpressionContext, Object> operand() throws ParseException {
        skipSpaces();
        // Reached on empty input or after a trailing operator such as "a ==", giving the
        // end-of-expression message.
        if (position >= data.length())
            throw unexpected();
        char c = data.charAt(position);
        if (c == '(') {
            position++;
            UnaryFunction<ExpressionContext, Object> expression = or();
            expect(")");
            return expression;
        }
        // Both quote kinds are allowed, and the same kind must close the text.
        if (c == '\'' || c == '"')
            return new ConstantExpression(text(c));
        // A leading minus starts a number, so "-5" is a negative constant; names cannot start with
        // a minus.
        if (Character.isDigit(c) || c == '-')
            return new ConstantExpression(number());
        if (!isNameStart(c))
            throw unexpected();
        String name = name();
        // The words true, false and null are checked before any "(" so they never become variables
        // or function calls.
        if (name.equals("true"))
            return new ConstantExpression(Boolean.TRUE);
        if (name.equals("false"))
            return new ConstantExpression(Boolean.FALSE);
        if (name.equals("null"))
            return new ConstantExpression(null);
        // A name without a following "(" is read as a context variable, for example "file.size".
        if (!accept("("))
            return new VariableExpression(name);
        List<UnaryFunction<ExpressionContext, Object>> arguments = new ArrayList<UnaryFunction<ExpressionContext, Object>>();
        // An immediately closing parenthesis gives a call with no arguments, as in "f()".
        if (!accept(")")) {
            do {
                // Each argument is a full or-expression, so "f(a == 1, 'x')" passes two arguments.
                arguments.add(or());
            } while (accept(","));
            expect(")");
        }
        return new FunctionExpression(name, arguments);
    }

    private String text(char quote) throws ParseException {
        // Keeps the opening quote's index for the error message, and the post-increment steps past
        // that quote.
        int start = position++;
        StringBuilder text = new StringBuilder();
        while (position < data.length()) {
            char c = data.charAt(position++);
            if (c != quote) {
                text.append(c);
            } else if (position < data.length() && data.charAt(position) == quote) {
                text.append(quote);
                position++;
            } else {
                return text.toString();
            }
        }
        // Rewinds to the opening quote; the message gives that quote's one-based position.
        position = start;
        throw new ParseException("Unterminated text at position " + (start + 1));
    }

    /**
     * Reads an optional minus and then any run of digits and dots, and leaves BigDecimal to reject
     * a bad run such as "1.2.3" or a lone "-"; such a run is reported at its first character.
     */
    private BigDecimal number() throws ParseException {
        int start = position;
        if (data.charAt(position) == '-')
            position++;
        while (position < data.length() && (Character.isDigit(data.charAt(position)) || data.charAt(position) == '.'))
            position++;
        try {
            return new BigDecimal(data.substring(start, position));
        } catch (NumberFormatException e) {
            position = start;
            throw unexpected();
        }
    }

    private String name() {
        int start = position;
        while (position < data.length() && isNamePart(data.charAt(position)))
            position++;
        return data.substring(start, position);
    }

    private static boolean isNameStart(char c) {
        return Character.isJavaIdentifierStart(c);
    }

    private static boolean isNamePart(char c) {
        // Dots and minus signs continue a name, so "file.size" or "a-b" reads as one name.
        return Character.isJavaIdentifierPart(c) || c == '.' || c == '-';
    }

    /**
     * Matches the token as a plain prefix after skipping whitespace; on a mismatch only the
     * skipped whitespace is consumed.
     */
    private boolean accept(String token) {
        skipSpaces();
        if (!data.startsWith(token, position))
            return false;
        position += token.length();
        return true;
    }

    private void expect(String token) throws ParseException {
        if (!accept(token))
            throw unexpected();
    }

    private void skipSpaces() {
        while (position < data.length() && Character.isWhitespace(data.charAt(position)))
            position++;
    }

    /**
     * Positions in messages are one-based, which is the index plus one.
     */
    private ParseException unexpected() {
        if (position >= data.length())
            return new ParseException("Unexpected end of expression");
        return new ParseException("Unexpected '" + data.charAt(position) + "' at position " + (position + 1));
    }
}
