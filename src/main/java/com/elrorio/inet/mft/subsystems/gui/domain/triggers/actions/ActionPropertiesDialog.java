/*
 * Builds a modal dialog that hosts the field view of an ActionPropertiesEditor above a row of five
 * buttons, and sends each button either to the editor or to an ActionPropertiesListener. setEditor
 * installs the editor and its view, setActionClass sets the title, and show stores the listener
 * before opening the dialog. OK asks the editor to apply and help asks it for help. Cancel, window
 * closing, variable and function go to the listener, which decides when hide is called.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/** The dialog that holds an {@link ActionPropertiesEditor}, with its variable, function, help, OK and cancel buttons. */
public class ActionPropertiesDialog implements ActionListener {

    private final JDialog dialog;
    private final JPanel content;
    private final JButton variableButton;
    private final JButton functionButton;
    private final JButton helpButton;
    private final JButton okButton;
    private final JButton cancelButton;

    private ActionPropertiesListener listener;
    private ActionPropertiesEditor editor;

    public ActionPropertiesDialog(Component parent) {
        dialog = ComponentLayouts.dialogFor(parent);
        dialog.setModal(true);
        // Closing the window does not hide the dialog by itself; the window listener below reports
        // the close as onDone, the same as cancel.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        content = new JPanel(new BorderLayout());
        variableButton = button("variable");
        functionButton = button("function");
        helpButton = button("help");
        okButton = button("ok");
        cancelButton = button("cancel");
        JPanel panel = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill][]"));
        panel.add(content, "wrap");
        panel.add(variableButton, "split 5");
        panel.add(functionButton);
        // MigLayout's help, ok and cancel tags let it order these buttons by the platform's
        // convention.
        panel.add(helpButton, "tag help");
        panel.add(okButton, "tag ok");
        panel.add(cancelButton, "tag cancel");
        panel.setBorder(ComponentLayouts.standardBorder());
        dialog.setContentPane(panel);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                listener.onDone(ActionPropertiesDialog.this);
            }
        });
    }

    public JDialog getDialog() {
        return dialog;
    }

    public void setActionClass(Class actionClass) {
        dialog.setTitle(ActionsListPanel.MESSAGES.getText("properties.title") + " " + actionClass.getSimpleName());
    }

    /**
     * The listener is stored before setVisible, because on a modal dialog that call blocks until
     * the dialog is hidden, and button clicks arrive in the meantime.
     */
    public void show(ActionPropertiesListener listener) {
        this.listener = listener;
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    public void hide() {
        dialog.setVisible(false);
    }

    public void insertExpression(String expression) {
        editor.insertExpression(expression);
    }

    /**
     * Has to be called before the dialog is shown, since OK, help and insertExpression all go
     * through the editor. removeAll drops any earlier editor's view.
     */
    void setEditor(ActionPropertiesEditor editor, JComponent view) {
        this.editor = editor;
        content.removeAll();
        content.add(view, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            editor.apply();
        } else if (source == cancelButton) {
            listener.onDone(this);
        } else if (source == variableButton) {
            listener.addExpression(this);
        } else if (source == functionButton) {
            listener.editExpression(this);
        } else {
            editor.showHelp();
        }
    }

    private JButton button(String key) {
        JButton button = new JButton(ActionsListPanel.MESSAGES.getText(key));
        button.addActionListener(this);
        return button;
    }
}
