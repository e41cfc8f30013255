package com.elrorio.util.gui.background.swing;

import com.elrorio.util.Guard;
import com.elrorio.util.gui.background.Task;
import com.elrorio.util.gui.background.View;
import com.elrorio.util.gui.elements.Overlay;

import java.awt.Component;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;

/**
 * An implementation of the <code>{@link View}</code> interface
 * which replaces the glass pane of a <code>{@link RootPaneContainer}</code>
 * with an <code>{@link Overlay}</code> instance while it is shown.
 * <ul>
 * <li>This class shows its view immediately.
 * </li>
 * <li>This class does not provide GUI components (progress bar, labels, etc.) to show
 * state or text to users.
 * </li>
 * </ul>
 * Note that this view replaces the normal glass pane of the component that it targets.
 * If you monitor multiple tasks on the same component at the same time, the overlay
 * effects may not operate as desired.
 * @see Task
 * @see ProgressView
 */
public class GlassPaneView implements View {

    private final Component container;
    private final Component originalGlassPane;
    private final Overlay overlay;
    private volatile boolean visible;

    public GlassPaneView(JRootPane rootPane) {
        this((Component) rootPane);
    }

    public GlassPaneView(JFrame frame) {
        this((Component) frame);
    }

    public GlassPaneView(JDialog dialog) {
        this((Component) dialog);
    }
    
    public GlassPaneView(JWindow window) {
        this((Component) window);
    }

    public GlassPaneView(JApplet applet) {
        this((Component) applet);
    }

    public GlassPaneView(JInternalFrame internalFrame) {
        this((Component) internalFrame);
    }

    /**
     * Note that this constructor is used by the other ones in this class;
     * callers can pass other <code>{@link RootPaneContainer}</code> instances
     * if they wish. If the argument passed is neither a <code>{@link RootPaneContainer}</code>
     * nor a <code>{@link JRootPane}</code> instance, this constructor throws a class cast exception.
     * @param container The container whose original glass pane is to be replaced.
     */
    public GlassPaneView(Component container) {
        Guard.notNull(container);

        this.container = container;
        this.originalGlassPane = findGlassPane();
        this.overlay = Overlay.create();
    }

    /**
     * Presents itself by replacing the glass pane of the target container with an
     * overlay instance.
     */
    public void show(Task task) {
        overlay.setBounds(originalGlassPane.getBounds());
        installGlassPane(overlay);

        overlay.start();
        container.repaint();

        visible = true;
    }

    /**
     * Removes itself by installing the original glass pane back onto the target container.
     */
    public void close() {
        overlay.stop();
        installGlassPane(originalGlassPane);

        container.repaint();

        visible = false;
    }

    /**
     * Returns true if this view is visible on the target container.
     */
    public boolean isShowing() {
        return visible;
    }

    public void setProgress(int progress) {}

    public void setMessage(String message) {}

    public void setIndeterminate(boolean indeterminate) {

    }

    public void onDone() {}

    private Component findGlassPane() {
        return rootPane().getGlassPane();
    }

    private void installGlassPane(Component glassPane) {
        rootPane().setGlassPane(glassPane);
    }

    private JRootPane rootPane() {
        return container instanceof JRootPane ? (JRootPane) container : ((RootPaneContainer) container).getRootPane();
    }
}
