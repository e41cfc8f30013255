/*
 * Collects the text of one expression up to its closing character and turns it into an expression
 * part. A doubled end character adds one literal end character. A single end character followed by
 * another character closes the expression, queues a switch back to constant mode and replays that
 * character. End of input is accepted only right after a single closing character.
 */
package com.elrorio.inet.mft.subsystems.triggers.params;

import com.elrorio.inet.mft.subsystems.triggers.expression.ParameterExpressionFactory;
import com.elrorio.inet.mft.subsystems.triggers.expression.StringExpression;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.EventQueue;
import com.elrorio.util.State;
import com.elrorio.util.Guard;
import com.elrorio.util.StateMachineException;
import com.elrorio.util.workflow.ExpressionContext;

import java.util.List;

public class ExpressionState extends State implements CharEvent.Handler, NewExpressionEvent.Handler, EofEvent.Handler {

  private final char expressionEndChar;
  private final List<UnaryFunction<ExpressionContext, Object>> parts;
  private final StringBuilder buffer;

  /**
   * Set after one end character is seen; the next character decides between an escaped literal and
   * the close of the expression.
   */
  private boolean expressionEndCharFound;

  public ExpressionState(char expressionEndChar, List<UnaryFunction<ExpressionContext, Object>> parts) {
    this.expressionEndChar = expressionEndChar;
    Guard.notNull(parts);
    this.parts = parts;
    buffer = new StringBuilder();
  }

  public void handle(CharEvent charEvent, EventQueue eventQueue) throws StateMachineException {
    char ch = charEvent.ch;

    if (ch == expressionEndChar && !expressionEndCharFound) {
      expressionEndCharFound = true;
      return;
    }
    if (ch == expressionEndChar && expressionEndCharFound) {
      expressionEndCharFound = false;
      buffer.append(expressionEndChar);
      return;
    }
    // For example "b%c" in this state buffers "b", sees '%', then on 'c' builds the part for "b",
    // queues NewConstantEvent and replays 'c' for ConstantState.
    if (expressionEndCharFound) {
      partCompleted();
      eventQueue.add(new NewConstantEvent());
      eventQueue.add(charEvent);
      return;
    }

    buffer.append(ch);
  }

  public void handle(NewExpressionEvent newExpressionEvent, EventQueue eventQueue) throws StateMachineException {
    //noop
  }

  public void handle(EofEvent eofEvent, EventQueue eventQueue) throws StateMachineException {
    // The flag is true only if the last character was an unescaped closing character; otherwise
    // the expression is unterminated (e.g. "%b" or "%b%%") and parsing fails.
    if (expressionEndCharFound) {
      partCompleted();
      eventQueue.add(new EndEvent());
    } else {
      throw new StateMachineException(decode(""));
    }
  }

  /**
   * Builds the part through ParameterExpressionFactory, and any failure there is rethrown as a
   * StateMachineException so the parse stops. Empty text adds no part.
   */
  private void partCompleted() throws StateMachineException {
    String data = buffer.toString();
    try {
      if (data.length() > 0) {
        StringExpression part = ParameterExpressionFactory.expressionForData(data);

        parts.add(part);
      }
      buffer.setLength(0);
      expressionEndCharFound = false;
    } catch (Exception ex) {
      throw StateMachineException.wrap(ex);
    }
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 75 : i % 5 == 1 ? 29 : i % 5 == 2 ? 4 : i % 5 == 3 ? 47 : 28));
    }
    return new String(chars).intern();
  }
}
