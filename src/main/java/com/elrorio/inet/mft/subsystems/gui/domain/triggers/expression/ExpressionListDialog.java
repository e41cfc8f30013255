/*
 * Modal chooser shared by the two expression dialogs: show refills the list and empties the text
 * field, and selecting a name writes the subclass's expressionFor of it into the field. OK, a
 * double click, Cancel and the title bar's close box all end in actionPerformed, which hides the
 * window and passes the result to onChosen or onCleared. MESSAGES also supplies the subclasses'
 * title keys.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression;

import com.elrorio.util.Messages;
import com.elrorio.util.gui.clipboard.Clipboard;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/** Lets the user write an expression for a property value, starting from one of a list of names. */
abstract class ExpressionListDialog implements ActionListener, ListSelectionListener {

    static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression.messages");
    /**
     * Placed on both sides of every expression delivered to onChosen.
     */
    private static final char EXPRESSION_CHAR = '%';

    private final JDialog dialog;
    private final DefaultListModel<String> model;
    private final JList<String> list;
    private final JTextField expression;
    private final JButton okButton;
    private final JButton cancelButton;

    ExpressionListDialog(Component parent, Clipboard clipboard, String titleKey) {
        dialog = ComponentLayouts.dialogFor(parent);
        dialog.setModal(true);
        dialog.setTitle(MESSAGES.getText(titleKey));
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        model = new DefaultListModel<String>();
        list = new JList<String>(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(14);
        list.addListSelectionListener(this);
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click only counts over a selection, and it goes through the OK button
                // so it takes the same path as a click on it.
                if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
                    okButton.doClick();
                }
            }
        });
        expression = new JTextField(30);
        clipboard.install(expression);
        okButton = new JButton(MESSAGES.getText("ok"));
        okButton.addActionListener(this);
        cancelButton = new JButton(MESSAGES.getText("cancel"));
        cancelButton.addActionListener(this);
        JPanel panel = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill][][]"));
        panel.add(new JScrollPane(list), "wmin 250, wrap");
        panel.add(expression, "wrap");
        panel.add(okButton, "split 2, tag ok");
        panel.add(cancelButton, "tag cancel");
        ComponentLayouts.setContent(dialog, panel, okButton);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Routes the title bar's close box through Cancel, so closing that way clears the
                // expression rather than keeping it.
                cancelButton.doClick();
            }
        });
    }

    void show(List<String> names) {
        model.clear();
        for (String name : names) {
            model.addElement(name);
        }
        // Cleared after the list is refilled, so text from a previous showing never carries over.
        expression.setText("");
        ComponentLayouts.showOverOwner(dialog);
    }

    abstract String expressionFor(String name);

    abstract void onChosen(String expression);

    abstract void onCleared();

    public void valueChanged(ListSelectionEvent e) {
        String selected = list.getSelectedValue();
        // Clearing the selection gives null and leaves whatever the user typed.
        if (selected != null) {
            expression.setText(expressionFor(selected));
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Hidden first, so the window is gone before the subclass notifies its listener.
        dialog.setVisible(false);
        String text = expression.getText().trim();
        // OK with text "size()" delivers "%size()%"; OK with only spaces trims to empty and, like
        // Cancel, clears.
        if (e.getSource() == okButton && text.length() > 0) {
            onChosen(EXPRESSION_CHAR + text + EXPRESSION_CHAR);
        } else {
            onCleared();
        }
    }
}
