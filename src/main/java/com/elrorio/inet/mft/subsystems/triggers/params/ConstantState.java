/*
 * Collects literal text while the parser is outside an expression. Characters go into a buffer,
 * and a doubled start character adds one literal start character. A single start character
 * followed by anything else closes the literal: the part is added to the shared parts list, and a
 * switch to expression mode is queued along with a replay of that character. At end of input the
 * buffer is flushed and EndEvent is queued.
 */
package com.elrorio.inet.mft.subsystems.triggers.params;

import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.EventQueue;
import com.elrorio.util.Guard;
import com.elrorio.util.State;
import com.elrorio.util.StateMachineException;
import com.elrorio.util.workflow.ConstantExpression;
import com.elrorio.util.workflow.ExpressionContext;

import java.util.List;

public class ConstantState extends State implements CharEvent.Handler, NewConstantEvent.Handler, EofEvent.Handler {

  private final char expressionStartChar;
  private final List<UnaryFunction<ExpressionContext, Object>> parts;
  private final StringBuilder buffer;

  /**
   * Set after one start character is seen; the next character decides whether it was an escaped
   * literal or the opening of an expression.
   */
  private boolean expressionStartCharFound;

  public ConstantState(char expressionStartChar, List<UnaryFunction<ExpressionContext, Object>> parts) {
    this.expressionStartChar = expressionStartChar;
    Guard.notNull(parts);
    this.parts = parts;
    buffer = new StringBuilder();
  }

  public void handle(CharEvent charEvent, EventQueue eventQueue) throws StateMachineException {
    char ch = charEvent.ch;

    // With '%', input "a%%b" buffers "a%b", while "a%x" flushes "a" and hands 'x' to the
    // expression state.
    if (ch == expressionStartChar && !expressionStartCharFound) {
      expressionStartCharFound = true;
      return;
    }
    if (ch == expressionStartChar && expressionStartCharFound) {
      expressionStartCharFound = false;
      buffer.append(expressionStartChar);
      return;
    }
    if (expressionStartCharFound) {
      partCompleted();
      // NewExpressionEvent is queued ahead of the replayed character so that, handled in order,
      // the switch to ExpressionState happens first and 'x' becomes the expression's first
      // character.
      eventQueue.add(new NewExpressionEvent());
      eventQueue.add(charEvent);
      return;
    }

    buffer.append(ch);
  }

  public void handle(NewConstantEvent newConstantEvent, EventQueue eventQueue) throws StateMachineException {
    //noop
  }

  public void handle(EofEvent eofEvent, EventQueue eventQueue) throws StateMachineException {
    // A lone start character still pending at end of input means an expression was opened but
    // never filled, so the input is rejected instead of producing output.
    if (!expressionStartCharFound) {
      partCompleted();
      eventQueue.add(new EndEvent());
    } else {
      throw new StateMachineException(decode(""));
    }
  }

  /**
   * An empty buffer adds no part, so back-to-back expressions or empty input yield no empty
   * constants. The buffer and flag are reset for the next part.
   */
  private void partCompleted() {
    String data = buffer.toString();
    if (data.length() > 0) {
      ConstantExpression part = new ConstantExpression(data);
      parts.add(part);
    }
    buffer.setLength(0);
    expressionStartCharFound = false;
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 127 : i % 5 == 1 ? 77 : i % 5 == 2 ? 82 : i % 5 == 3 ? 33 : 96));
    }
    return new String(chars).intern();
  }
}
