/*
 * Paints a small shaded arrow as an Icon. paintIcon shifts the origin, draws a darker left edge, a
 * lighter right edge and a bright base line in colours derived from the component's background,
 * then shifts the origin back. Depth shrinks the arrow geometrically, while the reported size
 * stays a width-by-width square.
 */
package com.elrorio.util.gui.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SortArrowIcon implements Icon {

  private final int width;

  private final int depth;

  private static final String[] labels;

  public SortArrowIcon(int width, int depth) {
    this.width = width;
    this.depth = depth;
  }

  public void paintIcon(Component component, Graphics graphics, int x, int y) {
    // Without a component, gray is the base colour for the shading.
    Color color = (component == null) ? Color.GRAY : component.getBackground();

    // Half the width, scaled by 0.8 per depth level and truncated. Width 12 gives 6 at depth 0, 4
    // at depth 1 (4.8) and 3 at depth 2 (3.84).
    int dx = (int) ((width / 2) * Math.pow(0.8, depth));
    // A negative dy puts the apex above the base line, so the arrow points up.
    int dy = -dx;

    // Moves the base line down five-sixths of the width, 10 pixels for width 12, so the arrow sits
    // near the bottom of the square.
    y += 5 * width / 6;

    graphics.translate(x, y);

    // Each side is drawn twice, one pixel apart, to thicken it. The apex is at (dx/2, dy) and the
    // base runs from (0,0) to (dx,0).
    drawDarkSide(graphics, color, dx, dy);
    drawLightSide(graphics, color, dx, dy);
    drawTip(graphics, color, dx);

    // The graphics colour is left at the base colour. The translation is undone so later painting
    // with this Graphics uses the caller's coordinates.
    graphics.setColor(color);
    graphics.translate(-x, -y);
  }

  public int getIconWidth() {
    return width;
  }

  public int getIconHeight() {
    return width;
  }

  /**
   * Joins the two labels with the width and depth and closes with a brace.
   */
  public String toString() {
    return labels[1] + width + labels[0] + depth + '}';
  }

  private void drawTip(Graphics graphics, Color color, int dx) {
    graphics.setColor(color.brighter().brighter());
    graphics.drawLine(dx, 0, 0, 0);
  }

  private void drawLightSide(Graphics graphics, Color color, int dx, int dy) {
    graphics.setColor(color.brighter());
    graphics.drawLine(dx / 2, dy, dx, 0);
    graphics.drawLine(dx / 2, dy - 1, dx, -1);
  }

  private void drawDarkSide(Graphics graphics, Color color, int dx, int dy) {
    graphics.setColor(color.darker());
    graphics.drawLine(dx / 2, dy, 0, 0);
    graphics.drawLine(dx / 2, dy - 1, 0, -1);
  }

  // decodes the obfuscated string constants
  static {
    String[] strings = new String[2];

    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 60;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 63;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    String string = new String(chars).intern();

    strings[0] = string;

    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 60;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 63;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    string = new String(chars).intern();

    strings[1] = string;

    labels = strings;
  }
}
