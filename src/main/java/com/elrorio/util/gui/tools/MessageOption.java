/*
 * Holds a message text under a key and formats it with java.text.MessageFormat. Until setText
 * supplies a text, the key itself serves as the text.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Option;
import com.elrorio.util.Visitor;

import java.text.MessageFormat;

public class MessageOption extends Option {

  private final String key;

  private String text;

  public MessageOption(EventRegistry context, String key) {
    super(context);
    Guard.notNull(key);
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public String getText() {
    return text == null ? key : text;
  }

  public String format(Object[] parameters) {
    String text = getText();
    return parameters == null ? text : new MessageFormat(text).format(parameters);
  }

  /**
   * A single non-array argument is wrapped into a one-element array. Null skips MessageFormat, so
   * quotes and braces stay literal. Example: text "Rows: {0}" with 5 gives "Rows: 5", and with
   * null gives "Rows: {0}".
   */
  public String format(Object o) {
    if (o == null) {
      return getText();
    }
    return o instanceof Object[] ? format((Object[]) o) : format(new Object[]{o});
  }

  public void setText(String text) {
    Guard.notNull(text);
    this.text = text;
    setHandled();
  }

  /**
   * Registers without validating, then returns this for chaining.
   */
  public MessageOption configure() {
    register();
    return this;
  }

  protected void accept(Visitor visitor) {
    ((MessageVisitor) visitor).visit(this);
  }
}
