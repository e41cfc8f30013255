/*
 * Builds and runs a state machine that splits a parameter string into literal and expression
 * parts, then joins them. forData wires ConstantState and ExpressionState to one shared parts
 * list, a transition table and a character event source. run drives the machine via process until
 * the final state, then wraps the filled list in a ConcatExpression.
 */
package com.elrorio.inet.mft.subsystems.triggers.params;

import com.elrorio.inet.mft.functions.ConcatExpression;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.StateMachineOperation;
import com.elrorio.util.ListTransitionTable;
import com.elrorio.util.Transition;
import com.elrorio.util.EventQueue;
import com.elrorio.util.State;
import com.elrorio.util.FinalState;
import com.elrorio.util.TransitionTable;
import com.elrorio.util.Guard;
import com.elrorio.util.workflow.ExpressionContext;

import java.util.LinkedList;
import java.util.List;

public class ParseParameterOperation extends StateMachineOperation {

  /**
   * The same character opens and closes expressions, so "%%" is a literal percent in either state,
   * and single occurrences make the states alternate.
   */
  private static final char EXPRESSION_CHAR = '%';

  private final List<UnaryFunction<ExpressionContext, Object>> parts;

  public static ParseParameterOperation forData(String data) {
    // Shared by both states, which append parts in input order, so the list order matches the text
    // order.
    List<UnaryFunction<ExpressionContext, Object>> parts = new LinkedList<UnaryFunction<ExpressionContext, Object>>();

    ConstantState constantState = new ConstantState(EXPRESSION_CHAR, parts);
    ExpressionState expressionState = new ExpressionState(EXPRESSION_CHAR, parts);
    FinalState endState = new FinalState();

    // Char and Eof events keep the current state, NewExpression and NewConstant switch states, and
    // EndEvent from either state ends the run. "a%b%c" yields three parts: constant "a",
    // expression "b", constant "c".
    TransitionTable stateMachine = new ListTransitionTable(
            new Transition(constantState, CharEvent.class, constantState),
            new Transition(constantState, NewExpressionEvent.class, expressionState),
            new Transition(constantState, EofEvent.class, constantState),
            new Transition(constantState, EndEvent.class, endState),

            new Transition(expressionState, CharEvent.class, expressionState),
            new Transition(expressionState, NewConstantEvent.class, constantState),
            new Transition(expressionState, EofEvent.class, expressionState),
            new Transition(expressionState, EndEvent.class, endState)

    );

    EventQueue eventSource = new ParameterEventSource(data);

    // The constant state is the start state, so text is literal until the first lone '%'.
    return new ParseParameterOperation(stateMachine, eventSource, constantState, endState, parts);
  }

  private ParseParameterOperation(TransitionTable stateMachine, EventQueue eventSource, State startState, State endState, List<UnaryFunction<ExpressionContext, Object>> parts) {
    super(stateMachine, eventSource, startState, endState);
    Guard.notNull(parts);
    this.parts = parts;
  }

  /**
   * Parsing errors raised by the states propagate out of process. On success, the result evaluates
   * each part against a context and concatenates the values.
   */
  public UnaryFunction<ExpressionContext, Object> run() throws Exception {
    process();

    return new ConcatExpression(parts);
  }
}
