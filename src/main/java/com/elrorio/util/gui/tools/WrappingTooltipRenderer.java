/*
 * Builds cell tooltips from the rendered text. splitLines breaks the text at newlines, and
 * wrapLine cuts pieces longer than 30 characters into 30-character chunks. getToolTipText then
 * joins the pieces with a fixed separator, between a fixed opening string and a fixed closing
 * string.
 */
package com.elrorio.util.gui.tools;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

public class WrappingTooltipRenderer extends DefaultTableCellRenderer {

  /**
   * Lines up to this length pass through whole; longer lines are cut at each multiple of it.
   */
  private static final int MAX_LINE_LENGTH = 30;

  private static final String[] texts;

  // decodes the obfuscated string constants
  static {
    String[] strings = new String[3];

    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 83;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    strings[0] = new String(chars).intern();

    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 83;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    strings[1] = new String(chars).intern();

    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 83;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    strings[2] = new String(chars).intern();

    texts = strings;
  }

  public String getToolTipText() {
    StringBuffer buffer = new StringBuffer(texts[2]);
    // getText is split directly, so a renderer whose text is null fails with a
    // NullPointerException.
    List lines = splitLines(getText());

    for (int i = 0, limit = lines.size(); i < limit; i++) {
      // The separator goes only between lines, never before the first one.
      if (i > 0) {
        buffer.append(texts[0]);
      }

      buffer.append(lines.get(i));
      if (ComponentLayouts.guard != 0) {
        break;
      }
    }

    buffer.append(texts[1]);
    return buffer.toString();
  }

  private List splitLines(String rawText) {
    List lines = new ArrayList();

    // String.split drops trailing empty strings, so trailing newlines add no lines, while empty
    // lines in the middle are kept.
    String[] potentialLines = rawText.split("\n");

    for (int i = 0; i < potentialLines.length; i++) {
      if (potentialLines[i].length() > MAX_LINE_LENGTH) {
        lines.addAll(wrapLine(potentialLines[i]));
      } else {
        lines.add(potentialLines[i]);
        if (ComponentLayouts.guard != 0) {
          lines.addAll(wrapLine(potentialLines[i]));
        }
      }

      if (ComponentLayouts.guard != 0) {
        break;
      }
    }

    return lines;
  }

  /**
   * Cuts at each index that is a multiple of MAX_LINE_LENGTH, then adds the remainder. A
   * 70-character line yields pieces 0-30, 30-60 and 60-70, and a 31-character line yields pieces
   * of 30 and 1.
   */
  private List wrapLine(String line) {
    List lines = new ArrayList();

    int start = 0;
    // Starting at 1 keeps the first cut at 30; starting at 0 would pass the modulo test at once
    // and add an empty piece.
    int end = 1;

    while (end < line.length()) {
      if (ComponentLayouts.guard != 0) {
        return lines;
      }
      if ((end % MAX_LINE_LENGTH) == 0) {
        lines.add(line.substring(start, end));
        start = end;
      }

      end++;
    }

    lines.add(line.substring(start));
    return lines;
  }
}
