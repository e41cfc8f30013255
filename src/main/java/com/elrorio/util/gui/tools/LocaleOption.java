/*
 * Holds a Locale as a registry option. setLocale stores the value and marks the option handled,
 * configure registers and then validates it, and accept dispatches to a LocaleVisitor.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Option;
import com.elrorio.util.Visitor;

import java.util.Locale;

public class LocaleOption extends Option {

  private Locale locale;

  public LocaleOption(EventRegistry context) {
    super(context);
  }

  public Locale getLocale() {
    return locale;
  }

  public void setLocale(Locale locale) {
    Guard.notNull(locale);
    this.locale = locale;
    setHandled();
  }

  public LocaleOption configure() {
    register();
    validate();
    return this;
  }

  /**
   * A visitor that is not a LocaleVisitor fails here with a ClassCastException.
   */
  protected void accept(Visitor visitor) {
    ((LocaleVisitor) visitor).visit(this);
  }
}
