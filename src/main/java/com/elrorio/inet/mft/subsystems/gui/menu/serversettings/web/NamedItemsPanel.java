/*
 * Shows a scrolling list of NamedItem entries drawn by NamedItemRenderer. setNames rebuilds the
 * list model from a collection of names, in the collection's iteration order.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

import com.elrorio.util.MessageBundle;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A list of named entries, each shown by its name's text. */
public class NamedItemsPanel extends JPanel {
    /**
     * Package-visible and handed over through this panel, so the renderer can reach it.
     */
    final MessageBundle messages;
    private final DefaultListModel<NamedItem> items = new DefaultListModel<NamedItem>();

    public NamedItemsPanel(MessageBundle messages) {
        super(new BorderLayout());
        this.messages = messages;
        JList<NamedItem> list = new JList<NamedItem>(items);
        list.setCellRenderer(new NamedItemRenderer(this));
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void setNames(Collection<String> names) {
        // Clearing first makes each call replace the list instead of adding to it. An empty
        // collection leaves the list empty, and a duplicate name appears once for each time it
        // occurs.
        items.clear();
        for (String name : names) {
            items.addElement(new NamedItem(name));
        }
    }
}
