/*
 * Paints a filled triangle centred in a square as wide and tall as the font size, pointing down
 * when descending and up otherwise. It uses the component's foreground colour, or gray when
 * painted without a component.
 */
package com.elrorio.util.gui.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** The arrow of a sorted column; later sort keys get smaller arrows. */
public class SortIcon implements Icon {

    private final boolean descending;
    private final int size;
    private final int priority;

    public SortIcon(boolean descending, int fontSize, int priority) {
        this.descending = descending;
        this.size = fontSize;
        this.priority = priority;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color color = c == null ? Color.GRAY : c.getForeground();
        // Size 12 at priority 0 gives width 6 and height 3; at priority 1, (int)(6*0.8) = 4 gives
        // width 4 and height 2.
        int width = (int) (size / 2 * Math.pow(0.8, priority));
        int height = width / 2;
        // Centres the triangle in the square, so width 6 in size 12 starts 3 pixels in.
        int left = x + (size - width) / 2;
        int top = y + (size - height) / 2;
        int[] xs = {left, left + width, left + width / 2};
        int[] ys = descending ? new int[]{top, top, top + height} : new int[]{top + height, top + height, top};

        g.setColor(color);
        g.fillPolygon(xs, ys, 3);
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
