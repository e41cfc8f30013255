/*
 * Wraps one input character as an event for the parameter-parsing state machine. accept passes it
 * back to the handler's CharEvent overload, together with the shared event queue, so the receiving
 * state can queue follow-up events.
 */
package com.elrorio.inet.mft.subsystems.triggers.params;

import com.elrorio.util.Event;
import com.elrorio.util.EventHandler;
import com.elrorio.util.EventQueue;
import com.elrorio.util.StateMachineException;

public class CharEvent extends Event<CharEvent.Handler> {

  public interface Handler extends EventHandler {

    void handle(CharEvent charEvent, EventQueue eventQueue) throws StateMachineException;
  }

  /**
   * The character read from the parameter text, kept public and final so handlers read it
   * directly.
   */
  public final char ch;

  public CharEvent(char ch) {
    this.ch = ch;
  }

  @Override
  public void accept(Handler handler, EventQueue eventQueue) throws StateMachineException {
    handler.handle(this, eventQueue);
  }

  @Override
  public String toString() {
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 59 : i % 5 == 1 ? 7 : i % 5 == 2 ? 36 : i % 5 == 3 ? 27 : 82));
    }
    return new String(chars) + ch + '}';
  }
}
