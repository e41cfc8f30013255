/*
 * Turns the parameter string into a sequence of events: one CharEvent per character in order, then
 * EofEvent. charIndex is the read position and advances only when a character is returned, so
 * every call past the end yields another EofEvent.
 */
package com.elrorio.inet.mft.subsystems.triggers.params;

import com.elrorio.util.EventSource;
import com.elrorio.util.Event;
import com.elrorio.util.Guard;

public class ParameterEventSource extends EventSource {

  private final String data;

  private int charIndex;

  public ParameterEventSource(String data) {
    Guard.notNull(data);
    this.data = data;
  }

  @Override
  public String toString() {
    return decode("") + data + '\'' + decode("") + charIndex + decode("") + super.toString();
  }

  @Override
  protected Event nextExternalEvent() throws Exception {
    // For "ab" this returns CharEvent('a'), then CharEvent('b'), then EofEvent on each later call;
    // an empty string gives EofEvent at once.
    return charIndex >= data.length() ? new EofEvent() : new CharEvent(data.charAt(charIndex++));
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 29 : i % 5 == 1 ? 69 : i % 5 == 2 ? 85 : i % 5 == 3 ? 64 : 7));
    }
    return new String(chars).intern();
  }

}
