/*
 * Paints a white background, then scales each value against the largest one. Each value gets a
 * blue bar in an equal slot with its label centred below, and an axis line is drawn at the
 * baseline.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/** Draws values as vertical bars, each labelled below. */
public class BarChartFormatter extends AbstractChartFormatter {
    private static final int MARGIN = 20;

    public BarChartFormatter(ImageType imageType, boolean antialiasing) {
        super(imageType, antialiasing);
    }

    @Override
    protected void draw(Graphics2D graphics, int width, int height, String[] labels, double[] values) {
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        if (values.length == 0)
            return;
        double max = 0;
        for (double value : values)
            max = Math.max(max, value);
        FontMetrics metrics = graphics.getFontMetrics();
        int baseline = height - MARGIN - metrics.getHeight();
        // With the 640-pixel width and four values, slot is 600/4 = 150, bars are 100 wide, and
        // the first bar starts at 20 + 25 = 45.
        int slot = (width - 2 * MARGIN) / values.length;
        int barWidth = Math.max(1, slot * 2 / 3);
        for (int i = 0; i < values.length; i++) {
            int x = MARGIN + i * slot + (slot - barWidth) / 2;
            // The largest value, or 0 if none is higher, reaches baseline - MARGIN pixels. A
            // largest value of 0 gives flat bars instead of dividing by zero.
            int barHeight = max == 0 ? 0 : (int) Math.round(values[i] / max * (baseline - MARGIN));
            graphics.setColor(Color.BLUE);
            graphics.fillRect(x, baseline - barHeight, barWidth, barHeight);
            graphics.setColor(Color.BLACK);
            graphics.drawString(labels[i], x + (barWidth - metrics.stringWidth(labels[i])) / 2, baseline + metrics.getAscent());
        }
        graphics.drawLine(MARGIN, baseline, width - MARGIN, baseline);
    }
}
