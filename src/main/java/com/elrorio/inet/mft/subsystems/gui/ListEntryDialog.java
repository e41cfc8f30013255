/*
 * Shows a modal Swing dialog with a header message, a scrollable list of strings, and OK and
 * Cancel buttons, then reports the user's choice to a ListListener. The constructor creates the
 * components and then sets up layout, event handlers and localized texts in a fixed order. show
 * must be called to attach the listener before any confirm or cancel can be handled. confirm and
 * cancel only forward to that listener. The listener receives the dialog itself, so it can read
 * the entries through getItems and call close.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.util.Guard;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.elements.HeaderBorder;
import com.elrorio.util.gui.elements.ItemList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.elrorio.util.gui.tools.ComponentLayouts;

import net.miginfocom.swing.MigLayout;

public class ListEntryDialog {

    /**
     * Initial size, applied in configureDialog before the dialog is first shown.
     */
    private static final Dimension defaultSize = new Dimension(400, 300);
    /**
     * Five starting entries given to each new dialog's ItemList. Because the field is static,
     * every instance shares the same array.
     */
    private static final String[] listItems = new String[] {
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars(""))
    };

    private final Messages messages;
    private final javax.swing.JDialog dialog;
    private final javax.swing.JLabel messageLabel;
    /**
     * Set by show and read by confirm and cancel. It stays null until show runs, so either method
     * would throw NullPointerException if triggered earlier.
     */
    private ListListener listener;
    /**
     * Package-private, so code in the same package can reach the list directly.
     */
    final ItemList<String> itemList;
    private final JButton okButton;
    private final JButton cancelButton;

    public ListEntryDialog(Component parent) {
        messages = new Messages(decode(toChars("")));
        dialog = ComponentLayouts.dialogFor(parent);
        messageLabel = new JLabel();
        itemList = new ItemList<String>(listItems, false);
        okButton = new JButton();
        cancelButton = new JButton();

        // Runs only after every final field is assigned, because the setup steps read the label,
        // list and buttons.
        initialize();
    }

    public void show(ListListener listener) {
        Guard.notNull(listener);
        // Stored before setVisible because a modal dialog's setVisible blocks until the dialog is
        // hidden, and the button and key handlers fire during that call.
        this.listener = listener;
        // If the dialog has no parent, setLocationRelativeTo(null) centers it on the screen
        // instead.
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    public void close() {
        dialog.dispose();
    }

    public javax.swing.JDialog getDialog() {
        return dialog;
    }

    public void addItems(String... newItems) {
        itemList.addItems(newItems);
    }

    public String[] getItems() {
        return itemList.getItems();
    }

    public void setItems(String... newItems) {
        // A null argument clears the list instead of being passed on.
        itemList.setItems(newItems != null ? newItems : new String[0]);
    }

    protected void removeItem(int selectedIndex) {
        // -1 is the value Swing lists use for no selection, so a removal with nothing selected is
        // ignored.
        if (selectedIndex != -1) {
            itemList.removeItem(selectedIndex);
        }
    }

    protected void confirm() {
        listener.onConfirm(this);
    }

    protected void cancel() {
        listener.onCancel(this);
    }

    private void initialize() {
        // The content pane must exist before bindListeners, which casts it to JComponent for the
        // Escape binding. The button texts must also be set before applyTexts equalizes the button
        // widths.
        configureDialog();
        bindListeners();
        applyTexts();
    }

    private void configureDialog() {
        dialog.setContentPane(buildContentPane());

        // The window close button does nothing by itself, so closing goes only through the window
        // listener added in bindListeners.
        dialog.setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
        // Modal, so show blocks its caller until the dialog is hidden.
        dialog.setModal(true);
        dialog.setSize(defaultSize);
    }

    private void bindListeners() {
        dialog.addWindowListener(new DialogCloseHandler(this));
        itemList.getList().addMouseListener(new ItemListMouseHandler(this));
        itemList.getList().addKeyListener(new ItemListKeyHandler(this));
        okButton.addActionListener(new ConfirmActionHandler(this));
        cancelButton.addActionListener(new CancelActionHandler(this));

        // Enter activates OK through the root pane's default button, while Escape is bound on the
        // content pane to a separate cancel handler.
        dialog.getRootPane().setDefaultButton(okButton);
        ComponentLayouts.bindKey(
                (JComponent) dialog.getContentPane(),
                KeyEvent.VK_ESCAPE,
                decode(toChars("")),
                new CancelActionHandler(this)
        );
    }

    private void applyTexts() {
        dialog.setTitle(messages.getText(decode(toChars(""))));

        messageLabel.setText(messages.getText(decode(toChars(""))));

        okButton.setText(messages.getText(decode(toChars(""))));
        okButton.setMnemonic(messages.getMnemonic(decode(toChars(""))));

        cancelButton.setText(messages.getText(decode(toChars(""))));
        cancelButton.setMnemonic(messages.getMnemonic(decode(toChars(""))));

        // Runs after both texts are set, because the widths depend on the localized labels.
        ComponentLayouts.equalizeWidths(okButton, cancelButton);
    }

    private JComponent buildContentPane() {
        JPanel contentPanel = new JPanel(new BorderLayout(0, 0));

        // Each region name passes through constraint, so an empty name adds the panel with a null
        // constraint, which BorderLayout treats as the center.
        contentPanel.add(buildHeader(), constraint(decode(toChars(""))));
        contentPanel.add(buildListPanel(), constraint(decode(toChars(""))));
        contentPanel.add(buildButtonPanel(), constraint(decode(toChars(""))));

        return contentPanel;
    }

    private JPanel buildHeader() {
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 12));

        header.setBackground(Color.white);
        header.add(messageLabel);
        header.setBorder(new HeaderBorder());

        return header;
    }

    private JPanel buildListPanel() {
        // MigLayout takes the layout, column and row constraint strings in that order.
        JPanel panel = new JPanel(new MigLayout(decode(toChars("")), decode(toChars("")), decode(toChars(""))));

        panel.add(new JScrollPane(itemList.getList()), decode(toChars("")));
        panel.setBorder(ComponentLayouts.compoundBorder());

        return panel;
    }

    private JPanel buildButtonPanel() {
        JPanel panel = new JPanel(new MigLayout(decode(toChars("")), decode(toChars("")), ""));

        panel.add(okButton, decode(toChars("")));
        panel.add(cancelButton);
        panel.setBorder(ComponentLayouts.standardBorder());

        return panel;
    }

    /**
     * Turns an empty string into null so it can act as an absent layout constraint. Any other
     * string is returned unchanged.
     */
    private static String constraint(String value) {
        return value.length() > 0 ? value : null;
    }

    // Single-character constants carry an extra mask on their only character.
    private static char[] toChars(String s) {
        // toCharArray returns a fresh array, which decode then overwrites in place.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // decode later XORs index 0 with 88, so a one-character value ends up masked with 0x44
            // ^ 88 = 28 in total.
            chars[0] ^= 0x44;
        }
        return chars;
    }

    // Constant strings are stored XOR-masked with a five-step key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles by index modulo 5. For example, index 7 gives 7 % 5 = 2 and key 124.
            // An empty array comes back as an empty string.
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }
}
