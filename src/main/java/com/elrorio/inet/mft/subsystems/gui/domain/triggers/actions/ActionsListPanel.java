/*
 * Shows a trigger's ActionContext list in a single-selection JList beside five buttons, and turns
 * each press into a call on an ActionsListListener that carries the selected context and index.
 * The panel never edits the list on its own: new contents come back only through
 * setActionContexts. Button states are recomputed after every selection or content change, and
 * reset detaches the listener so later presses are ignored. The other dialogs in this package also
 * take their text from MESSAGES.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.ActionContext;
import com.elrorio.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/** The actions page of a trigger's editor: the trigger's actions in order, with add, edit, remove and move buttons. */
public class ActionsListPanel extends JPanel implements ActionListener, ListSelectionListener {

    static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions.messages");

    private final DefaultListModel<ActionContext> model;
    private final JList<ActionContext> list;
    private final JButton addButton;
    private final JButton editButton;
    private final JButton removeButton;
    private final JButton upButton;
    private final JButton downButton;
    /**
     * Display names keyed by action class, which describe uses in place of the simple class name.
     */
    private final Map<Class, String> descriptions;

    private ActionsListListener listener;

    public ActionsListPanel() {
        super(new MigLayout("", "[grow,fill][]", "[][][][][][grow]"));
        model = new DefaultListModel<ActionContext>();
        list = new JList<ActionContext>(model);
        addButton = button("add");
        editButton = button("edit");
        removeButton = button("remove");
        upButton = button("up");
        downButton = button("down");
        descriptions = new HashMap<Class, String>();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(10);
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                return super.getListCellRendererComponent(list, describe((ActionContext) value), index, selected, focused);
            }
        });
        list.addListSelectionListener(this);
        // A double-click on a selected row goes through actionPerformed as if edit had been
        // pressed, so it takes the same path and the same listener check.
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
                    actionPerformed(new ActionEvent(editButton, ActionEvent.ACTION_PERFORMED, null));
                }
            }
        });
        // The list spans all six rows, and only the last row grows, which keeps the buttons packed
        // at the top.
        add(new JScrollPane(list), "spany 6, grow, wmin 300, hmin 180");
        add(addButton, "sg buttons, wrap");
        add(editButton, "sg buttons, wrap");
        add(removeButton, "sg buttons, wrap");
        add(upButton, "sg buttons, wrap");
        add(downButton, "sg buttons, top, wrap");
        updateButtons();
    }

    public void setListener(ActionsListListener listener) {
        this.listener = listener;
    }

    public void setActionDescriptions(Map<Class, String> descriptions) {
        this.descriptions.clear();
        this.descriptions.putAll(descriptions);
    }

    public void setActionContexts(List<ActionContext> contexts) {
        // Keeps the selected row across a reload when that row still exists. For example, with row
        // 3 selected and a new list of three entries, index 3 is out of range and no row is
        // selected again.
        int selected = list.getSelectedIndex();
        model.clear();
        for (ActionContext context : contexts) {
            model.addElement(context);
        }
        if (selected >= 0 && selected < model.size()) {
            list.setSelectedIndex(selected);
        }
        updateButtons();
    }

    public void reset() {
        listener = null;
        model.clear();
        descriptions.clear();
        updateButtons();
    }

    public void actionPerformed(ActionEvent e) {
        if (listener == null) {
            return;
        }
        // index is -1 when nothing is selected. updateButtons enables edit, remove, up and down
        // only for a valid row, so only add can be pressed then.
        int index = list.getSelectedIndex();
        Object source = e.getSource();
        if (source == addButton) {
            listener.openActionEditor(this);
        } else if (source == editButton) {
            listener.openEditorAt(this, model.get(index), index);
        } else if (source == removeButton) {
            listener.openAddAction(this, model.get(index));
        } else if (source == upButton) {
            listener.moveActionUp(this, index);
            // Selects the row above, where the moved entry lands. index is at least 1 here, since
            // up is disabled on the first row.
            list.setSelectedIndex(index - 1);
        } else if (source == downButton) {
            listener.moveActionDown(this, index);
            // Selects the row below. down is disabled on the last row, so index + 1 stays in
            // range.
            list.setSelectedIndex(index + 1);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    /**
     * Uses the registered description for the action class, or else its simple name, followed by
     * the string form of its properties. For example, a class Copy with no description shows as
     * Copy followed by its properties.
     */
    private String describe(ActionContext context) {
        String description = descriptions.get(context.getActionClass());
        String name = description != null ? description : context.getActionClass().getSimpleName();
        return name + " " + context.getProperties();
    }

    /**
     * With three entries, row 0 enables edit, remove and down, and row 2 enables edit, remove and
     * up. With no selection (-1), all four are disabled.
     */
    private void updateButtons() {
        int index = list.getSelectedIndex();
        editButton.setEnabled(index >= 0);
        removeButton.setEnabled(index >= 0);
        upButton.setEnabled(index > 0);
        downButton.setEnabled(index >= 0 && index < model.size() - 1);
    }

    private JButton button(String key) {
        JButton button = new JButton(MESSAGES.getText(key));
        button.addActionListener(this);
        return button;
    }
}
