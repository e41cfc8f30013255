/*
 * Checks that a GlassPaneView puts its own glass pane into a root pane on show and gives back the
 * earlier one on close, that a non-modal DialogTask keeps its dialog up until its task ends, and
 * that a MessageDialog shows an information message. The last two tests open real windows, so they
 * need a display.
 */
package com.elrorio.util.gui;

import com.elrorio.util.AbstractTask;
import com.elrorio.util.TaskExecutor;
import com.elrorio.util.gui.background.swing.GlassPaneView;
import com.elrorio.util.gui.tools.DialogTask;
import com.elrorio.util.gui.tools.MessageDialog;
import org.junit.Test;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;

/** The dialogs and the glass pane view of the Swing tools. */
public class DialogsAndViewsTest {

    @Test
    public void aGlassPaneViewCoversARootPaneAndGivesItsPaneBack() {
        JRootPane rootPane = new JRootPane();
        Component original = rootPane.getGlassPane();
        GlassPaneView view = new GlassPaneView(rootPane);
        view.show(null);
        assertNotSame(original, rootPane.getGlassPane());
        view.close();
        assertSame(original, rootPane.getGlassPane());
    }

    @Test
    public void aDialogThatIsNotModalStaysUntilItsTaskEnds() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // The task blocks on the latch, so run must return while the task still waits and the
        // dialog is up.
        DialogTask task = new DialogTask("working", false, new AbstractTask() {
            protected void execute() throws Exception {
                release.await();
            }
        }, new TaskExecutor());
        task.run();
        assertTrue(task.getDialog().isDisplayable());
        release.countDown();
        // The dialog goes away after the task ends on another thread, so this polls up to 100
        // times at 50 ms, about five seconds in all.
        for (int i = 0; i < 100 && task.getDialog().isDisplayable(); i++)
            Thread.sleep(50);
        assertFalse(task.getDialog().isDisplayable());
    }

    @Test
    public void aPlainMessageDialogShowsAnInformation() throws Exception {
        // show runs on its own thread so that the test thread stays free to find the dialog and
        // close it.
        Thread shown = new Thread(() -> new MessageDialog(null, "title", "done").show());
        shown.start();
        JOptionPane pane = null;
        for (int i = 0; i < 100 && pane == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing())
                    pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
        }
        assertNotNull(pane);
        assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
        ((JDialog) pane.getTopLevelAncestor()).dispose();
        // Disposing the dialog lets show return; the join waits at most five seconds.
        shown.join(5000);
    }
}
