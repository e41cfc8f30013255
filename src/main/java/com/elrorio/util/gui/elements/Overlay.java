/*
 * Between start and stop, covers its area with half-transparent white and draws twelve rounded
 * bars around its centre. An 80 ms timer whose listener is the overlay itself advances the step
 * and repaints on each tick. The bar at the current step is opaque and the ones behind it fade.
 */
package com.elrorio.util.gui.elements;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.Timer;

/** A translucent pane with a turning busy mark that takes the mouse while it is shown. */
public class Overlay extends JComponent implements ActionListener {

    /**
     * Number of bars around the circle; it also bounds the step and the fade.
     */
    private static final int BARS = 12;

    private final Timer timer = new Timer(80, this);
    private int step;

    public static Overlay create() {
        Overlay overlay = new Overlay();
        // An empty listener is enough to make the component receive mouse events, so clicks stop
        // here instead of reaching what lies beneath.
        overlay.addMouseListener(new MouseAdapter() {});
        return overlay;
    }

    public void start() {
        // Resets the step so each showing starts from the same bar.
        step = 0;
        setVisible(true);
        timer.start();
    }

    public void stop() {
        timer.stop();
        setVisible(false);
    }

    public void actionPerformed(ActionEvent e) {
        step = (step + 1) % BARS;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        // Works on a copy so the translate and rotate calls below do not carry over to the
        // caller's Graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(new Color(255, 255, 255, 128));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.translate(getWidth() / 2, getHeight() / 2);
        for (int i = 0; i < BARS; i++) {
            // Age counts how many ticks ago bar i led; adding BARS keeps the value non-negative,
            // since % in Java keeps the sign.
            int age = (step - i + BARS) % BARS;
            // With step 3, bar 3 has age 0 and alpha 255, bar 2 has age 1 and alpha 234, and bar 4
            // has age 11 and alpha 22.
            g2.setColor(new Color(64, 64, 64, 255 - age * 255 / BARS));
            g2.fillRoundRect(10, -2, 14, 4, 4, 4);
            // Turns 30 degrees after each bar, so the twelve bars complete one full circle.
            g2.rotate(2 * Math.PI / BARS);
        }
        g2.dispose();
    }
}
