/*
 * Queued by ConstantState when a lone opening character is followed by another character. The
 * transition table then moves to ExpressionState, whose handler for this event does nothing
 * because the state change is the whole effect.
 */
package com.elrorio.inet.mft.subsystems.triggers.params;

import com.elrorio.util.Event;
import com.elrorio.util.EventHandler;
import com.elrorio.util.EventQueue;
import com.elrorio.util.StateMachineException;

public class NewExpressionEvent extends Event<NewExpressionEvent.Handler> {

  public interface Handler extends EventHandler {

    void handle(NewExpressionEvent newExpressionEvent, EventQueue eventQueue) throws StateMachineException;
  }


  @Override
  public void accept(Handler handler, EventQueue eventQueue) throws StateMachineException {
    handler.handle(this, eventQueue);
  }

}
