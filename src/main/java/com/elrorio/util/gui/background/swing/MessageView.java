/*
 * Shows a task as a small modal, undecorated dialog that holds a single centred message. show
 * records the task and makes the dialog visible, and because the dialog is modal that call blocks
 * its thread until the dialog is closed. setMessage hands the text to MessageUpdater on the Swing
 * event thread, which rebuilds the panel through createPanelFor, while progress and indeterminate
 * updates are ignored.
 */
package com.elrorio.util.gui.background.swing;

import com.elrorio.util.Guard;
import com.elrorio.util.gui.background.Task;
import com.elrorio.util.gui.background.View;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MessageView implements View {

    /**
     * This is package-visible so that MessageUpdater keeps the same height when it widens the
     * dialog.
     */
    static final Dimension DIALOG_SIZE = new Dimension(200, 40);

    private final JLabel messageLabel = new JLabel("", SwingConstants.CENTER);
    /**
     * This is package-visible so that MessageUpdater can replace the content pane and resize the
     * dialog.
     */
    final JDialog dialog;
    /**
     * Only show sets this field, so show must run before cancelTask.
     */
    private Task task;

    public MessageView(Component parent) {
        dialog = ComponentLayouts.dialogFor(parent);
        buildDialog();
    }

    /**
     * Shows this view for the given task.
     * @param task
     */
    public void show(Task task) {
        Guard.notNull(task);

        this.task = task;

        dialog.setVisible(true);
    }

    /**
     * Closes this view.
     */
    public void close() {
        dialog.setVisible(false);
        dialog.dispose();
    }

    /**
     * Returns true if this view is visible.
     */
    public boolean isShowing() {
        // TaskRunner polls this method to decide when to start executing the task.
        return dialog.isVisible();
    }


    public void setProgress(int progress) {

    }

    public void setMessage(String message) {
        SwingUtilities.invokeLater(new MessageUpdater(this, message));
    }

    public void setIndeterminate(boolean indeterminate) {

    }

    public void onDone() {

    }

    private void buildDialog() {
        dialog.setContentPane(createPanel(new JLabel()));
        // A close request does not hide the dialog by itself, so handling it is left to the
        // listener added next.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new MessageCloseListener(this));
        dialog.setResizable(false);
        dialog.setModal(true);
        dialog.setSize(DIALOG_SIZE);
        // This call comes after setSize so that centring uses the final size, and setUndecorated
        // must come before the dialog is first shown, as it does here.
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setUndecorated(true);
    }

    private JPanel createPanel(JLabel label) {
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        // A non-empty decoded constraint is passed to BorderLayout as it is, and an empty one
        // becomes null.
        panel.add(label, layoutConstraint.isEmpty() ? null : layoutConstraint);
        panel.setBorder(BorderFactory.createEtchedBorder());

        return panel;
    }

    final void cancelTask() {
        task.cancel(this);
    }

    // Gives MessageUpdater access to the private panel builder
    static JPanel createPanelFor(MessageView view, JLabel label) {
        return view.createPanel(label);
    }

    private static final String layoutConstraint = decode("");

    // Undoes the XOR masking of the stored string literal
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The keys cycle by index modulo five, so index 6 uses 6 % 5 = 1 and key 5.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
