/*
 * Shows a domain's trading partners in a list beside a name, address and description editor and a
 * protocol form, and hands the editing to a TradingPartnerController. show loads the partners from
 * the DomainModel. Picking a list entry or pressing New calls edit, which cancels the controller
 * and sets it up again on the chosen partner. Save and Test pass the fields to the controller, and
 * onPartnerAdded takes a saved partner back into the list. The partners list and the names list
 * model run in parallel, so row i of the JList is partners.get(i).
 */
package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners;

import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2.AS2PartnerForm;
import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2.AS2PartnerModel;
import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2.AS2TradingPartnerPresenter;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.clipboard.ClipboardSupport;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * The trading partners page of a domain's properties: the domain's partners and the form of the one chosen or of a new one, saved
 * with its {@link TradingPartnerController} and tested with it.
 */
public class PartnerEditorView {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.partners");

    /**
     * Receives every edit, save and test; in create it is the AS2 presenter.
     */
    private final TradingPartnerController controller;
    private final JPanel panel;
    private final DefaultListModel<String> names = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(names);
    private final JTextField name = new JTextField(20);
    private final JTextField address = new JTextField();
    private final JTextField description = new JTextField();
    /**
     * Same order as names; entry i is the partner shown at list row i.
     */
    private final List<TradingPartner> partners = new ArrayList<TradingPartner>();
    private ManagementService managementService;
    private ServerContext serverContext;
    /**
     * Null until show runs, and the selection listener checks for that.
     */
    private DomainModel model;

    public static PartnerEditorView create(Component parent, ClipboardSupport clipboard) {
        // Wires one AS2PartnerModel to both the form that shows it and the presenter that edits
        // it, and the presenter becomes this view's controller.
        AS2PartnerModel model = new AS2PartnerModel();
        AS2PartnerForm form = new AS2PartnerForm(model, clipboard);
        AS2TradingPartnerPresenter presenter = AS2TradingPartnerPresenter.create(parent, clipboard, form, model);
        return new PartnerEditorView(presenter, form.getComponent(), clipboard);
    }

    public PartnerEditorView(TradingPartnerController controller, JComponent form, ClipboardSupport clipboard) {
        this.controller = controller;
        clipboard.install(name);
        clipboard.install(address);
        clipboard.install(description);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the adjusting events of a drag and the -1 index of a cleared selection;
                // the model check keeps selections made before show away from edit.
                if (!e.getValueIsAdjusting() && list.getSelectedIndex() >= 0 && model != null) {
                    edit(partners.get(list.getSelectedIndex()));
                }
            }
        });
        JButton newButton = new JButton(MESSAGES.getText("new"));
        JButton saveButton = new JButton(MESSAGES.getText("save"));
        JButton testButton = new JButton(MESSAGES.getText("test"));
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clearing the selection first means a later click on the same partner still fires
                // a selection change.
                list.clearSelection();
                edit(null);
            }
        });
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the name is trimmed; the address and description go through as typed.
                PartnerEditorView.this.controller.addPartner(name.getText().trim(), address.getText(), description.getText());
            }
        });
        testButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PartnerEditorView.this.controller.updatePartner(name.getText().trim(), address.getText(), description.getText());
            }
        });
        JPanel editor = new JPanel(new MigLayout("", "[][grow,fill]"));
        editor.add(new JLabel(MESSAGES.getText("name")));
        editor.add(name, "wrap");
        editor.add(new JLabel(MESSAGES.getText("address")));
        editor.add(address, "wrap");
        editor.add(new JLabel(MESSAGES.getText("description")));
        editor.add(description, "wrap");
        editor.add(form, "span, grow, wrap");
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(editor));
        split.setDividerLocation(150);
        panel = new JPanel(new BorderLayout());
        panel.add(split, BorderLayout.CENTER);
        panel.add(ComponentLayouts.buttonRow(new JButton[]{newButton, saveButton, testButton}, FlowLayout.RIGHT), BorderLayout.SOUTH);
    }

    public JComponent getComponent() {
        return panel;
    }

    /** Shows the partners of the domain the model holds and the form of a new partner. */
    public void show(ManagementService managementService, ServerContext serverContext, DomainModel model) {
        this.managementService = managementService;
        this.serverContext = serverContext;
        this.model = model;
        // Refills both parallel lists from the model, then opens the form of a new partner.
        partners.clear();
        partners.addAll(model.getTradingPartners());
        names.clear();
        for (TradingPartner partner : partners) {
            names.addElement(partner.getName());
        }
        edit(null);
    }

    public void onPartnerAdded(TradingPartnerController controller, TradingPartner partner) {
        // Partners are matched by name, so a partner saved under a known name replaces that entry,
        // and any other partner is appended at the end.
        int index = indexOf(partner.getName());
        if (index < 0) {
            partners.add(partner);
            names.addElement(partner.getName());
            index = partners.size() - 1;
        } else {
            partners.set(index, partner);
        }
        // Writes the list back to the domain model so that it holds the saved partner.
        model.setTradingPartners(partners);
        // Selecting the row that is already selected fires no selection event, so edit is called
        // directly; any other row is selected, and the listener then calls edit.
        if (list.getSelectedIndex() == index) {
            edit(partner);
        } else {
            list.setSelectedIndex(index);
        }
    }

    private void edit(TradingPartner partner) {
        // Ends any edit the controller has open before it is set up for the next partner.
        controller.cancel();
        name.setText(partner != null ? partner.getName() : "");
        // Only a new partner's name can be typed; a present partner's name is how onPartnerAdded
        // finds its entry.
        name.setEditable(partner == null);
        address.setText(partner != null ? partner.getAddress() : "");
        description.setText(partner != null ? partner.getDescription() : "");
        // Hands over a copy of the partners, so later changes to this view's list don't reach the
        // controller's list.
        controller.initialize(this, managementService, serverContext, model.getName(), new ArrayList<TradingPartner>(partners), partner);
    }

    private int indexOf(String partnerName) {
        // Linear scan that returns the first partner with an equal name, or -1 when none has it.
        for (int i = 0; i < partners.size(); i++) {
            if (partners.get(i).getName().equals(partnerName)) {
                return i;
            }
        }
        return -1;
    }
}
