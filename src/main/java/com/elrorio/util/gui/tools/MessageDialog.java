/*
 * Shows a JOptionPane message dialog whose title and body come from resource keys, formatted
 * through FormattedValue with the given registry. The body can use the stored value or a message
 * supplied at show time. Every show path ends in showDialog, which formats both texts at that
 * moment, so lookups reflect the registry when the dialog is shown, not when it was built.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;
import com.elrorio.util.EventRegistry;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MessageDialog {

  /**
   * Maps to the same JOptionPane constant as INFORMATION_MESSAGE, so both produce the same dialog
   * icon.
   */
  public static final int OK_MESSAGE = JOptionPane.INFORMATION_MESSAGE;

  public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;

  public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;

  public static final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;

  private final EventRegistry context;

  private final String titleKey;

  private final String messageKey;

  private final int messageType;

  private Object value;

  public MessageDialog(EventRegistry context, String titleKey, String messageKey, Object value, int messageType) {
    this.context = context;

    Guard.notNull(titleKey);
    this.titleKey = titleKey;

    Guard.notNull(messageKey);
    this.messageKey = messageKey;

    this.messageType = messageType;
    this.value = value;
  }

  public MessageDialog(EventRegistry context, String titleKey, String messageKey, int messageType) {
    this(context, titleKey, messageKey, null, messageType);
  }

  /**
   * Defaults to no value and OK_MESSAGE.
   */
  public MessageDialog(EventRegistry context, String titleKey, String messageKey) {
    this(context, titleKey, messageKey, OK_MESSAGE);
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * The whole array is passed to FormattedValue as one message object.
   */
  public void showWithArgs(Object[] args) {
    showWithMessage(args);
  }

  public void showWithMessage(Object message) {
    showDialog(null, message);
  }

  /**
   * JOptionPane.showMessageDialog blocks until the user closes the dialog; a null owner makes
   * Swing use a default frame.
   */
  public void showDialog(Component owner, Object message) {
    JOptionPane.showMessageDialog(owner, messageText(message), titleText(), messageType);
  }

  public void show() {
    showWithMessage(value);
  }

  public void showIn(Component owner) {
    showDialog(owner, value);
  }

  private String titleText() {
    return new FormattedValue(context, titleKey).toString();
  }

  private String messageText(Object message) {
    return new FormattedValue(context, messageKey, message).toString();
  }
}
