/*
 * Keeps the latest 300 samples of line count and paused flag, dropping the oldest, and paints them
 * right-aligned as bars 3 pixels wide, scaled to the largest sample.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.statistics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.LinkedList;

import javax.swing.JComponent;

/** The chart tab: one bar a heartbeat, as high as the log lines the domain wrote, grey while paused. */
public class StatisticsChart extends JComponent {

    private static final int capacity = 300;
    private static final int barWidth = 3;

    /**
     * Each sample is an array of the line count and the paused flag, which is 1 when paused and 0
     * otherwise.
     */
    private final LinkedList<int[]> samples = new LinkedList<int[]>();

    public StatisticsChart() {
        setOpaque(true);
        setBackground(Color.white);
        setPreferredSize(new Dimension(capacity, 150));
    }

    void addSample(int lines, boolean paused) {
        samples.addLast(new int[] { lines, paused ? 1 : 0 });
        if (samples.size() > capacity) {
            samples.removeFirst();
        }
        repaint();
    }

    void clear() {
        samples.clear();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Insets insets = getInsets();
        int height = getHeight() - insets.top - insets.bottom;
        int bottom = getHeight() - insets.bottom;
        // Starting at 1 keeps the division below away from zero when every sample has 0 lines.
        int max = 1;
        for (int[] sample : samples) {
            max = Math.max(max, sample[0]);
        }
        // Bars end at the right inset, so with few samples the left part stays empty.
        int x = getWidth() - insets.right - samples.size() * barWidth;
        for (int[] sample : samples) {
            // For example, a height of 150, a maximum of 40 and a sample of 10 give a bar of 1500
            // / 40 = 37 pixels.
            int bar = sample[0] * height / max;
            g.setColor(sample[1] == 1 ? Color.gray : Color.blue);
            // Every bar is at least 1 pixel high so that empty heartbeats still show, and the
            // width of barWidth - 1 leaves a 1-pixel gap.
            g.fillRect(x, bottom - Math.max(bar, 1), barWidth - 1, Math.max(bar, 1));
            x += barWidth;
        }
    }
}
