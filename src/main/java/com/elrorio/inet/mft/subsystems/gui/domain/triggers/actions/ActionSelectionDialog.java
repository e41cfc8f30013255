/*
 * Builds a modal dialog with a combo box of Action instances, which setActions fills, and passes
 * each button press to an ActionSelectionListener. When OK sends openProperties, the listener
 * reads the choice through getSelectedAction. The description button sends showDescription, and
 * cancel and window closing both arrive as onClose. The dialog never hides itself; calling hide is
 * left to the listener's side.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** Lets the user pick an action from the server's action catalogue. */
public class ActionSelectionDialog implements ActionListener {

    private final JDialog dialog;
    private final DefaultComboBoxModel<Action> model;
    private final JComboBox<Action> actions;
    private final JButton okButton;
    private final JButton cancelButton;
    private final JButton descriptionButton;

    private ActionSelectionListener listener;

    public ActionSelectionDialog(Component parent) {
        dialog = ComponentLayouts.dialogFor(parent);
        dialog.setModal(true);
        dialog.setTitle(ActionsListPanel.MESSAGES.getText("select.title"));
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        model = new DefaultComboBoxModel<Action>();
        actions = new JComboBox<Action>(model);
        actions.setKeySelectionManager(new ActionKeySelectionManager(actions));
        // Up to 20 entries show in the drop-down before it scrolls.
        actions.setMaximumRowCount(20);
        // Each entry shows the simple class name of its Action object rather than its toString,
        // and a null entry renders blank.
        actions.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                Object text = value == null ? null : value.getClass().getSimpleName();
                return super.getListCellRendererComponent(list, text, index, selected, focused);
            }
        });
        okButton = button("ok");
        cancelButton = button("cancel");
        descriptionButton = button("description");
        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", "[][]"));
        panel.add(new JLabel(ActionsListPanel.MESSAGES.getText("action")));
        panel.add(actions, "wmin 300, wrap");
        panel.add(descriptionButton, "span, split 3, tag help");
        panel.add(okButton, "tag ok");
        panel.add(cancelButton, "tag cancel");
        ComponentLayouts.setContent(dialog, panel, okButton);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                listener.onClose(ActionSelectionDialog.this);
            }
        });
    }

    /**
     * Replaces the whole catalogue. The old entries are removed first, so repeated calls do not
     * pile up.
     */
    public void setActions(Action[] actions) {
        model.removeAllElements();
        for (Action action : actions) {
            model.addElement(action);
        }
    }

    /**
     * Moves the selection back to the first entry. An empty model is left alone, because
     * setSelectedIndex(0) would be out of range there.
     */
    public void reset() {
        if (model.getSize() > 0) {
            actions.setSelectedIndex(0);
        }
    }

    public void show(ActionSelectionListener listener) {
        this.listener = listener;
        // With no actions, OK and description are disabled, so the buttons never send
        // openProperties or showDescription for an empty list. Cancel stays enabled.
        okButton.setEnabled(model.getSize() > 0);
        descriptionButton.setEnabled(model.getSize() > 0);
        ComponentLayouts.showOverOwner(dialog);
    }

    public void hide() {
        dialog.setVisible(false);
    }

    public Action getSelectedAction() {
        return (Action) actions.getSelectedItem();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            listener.openProperties(this);
        } else if (e.getSource() == cancelButton) {
            listener.onClose(this);
        } else {
            listener.showDescription(this);
        }
    }

    private JButton button(String key) {
        JButton button = new JButton(ActionsListPanel.MESSAGES.getText(key));
        button.addActionListener(this);
        return button;
    }
}
