/*
 * Holds one reusable properties dialog that shows whichever domain show was last called for. show
 * stores the service, context and descriptor, fills the general page from the descriptor and
 * statistics, puts empty panels on the users, triggers and partners pages, makes the dialog
 * visible and then starts the LoadDomainOperation on a fresh DomainModel. When the load reports
 * through onDomainLoaded, the users view, partner editor and triggers editor are started with the
 * stored service and context and fill the three pages. update only refreshes the state label, from
 * heartbeat statistics looked up by the model's name.
 */
package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.gui.ActionRegistry;
import com.elrorio.inet.mft.subsystems.gui.DomainState;
import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.inet.mft.subsystems.gui.SegmentBuffer;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.PartnerEditorView;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggersEditor;
import com.elrorio.inet.mft.subsystems.gui.domain.users.UsersView;
import com.elrorio.inet.mft.subsystems.gui.operation.LoadDomainListener;
import com.elrorio.inet.mft.subsystems.gui.operation.LoadDomainOperation;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.clipboard.ClipboardSupport;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

/**
 * The properties of one domain: a general page (name, description, state following the heartbeat, services) and the pages
 * {@link #users}, {@link #triggers} and {@link #partners}, each a {@link DomainPanel} whose screen is started once the
 * domain's {@link DomainModel} is loaded.
 */
public class DomainPropertiesDialog implements LoadDomainListener {
    /**
     * Shared by every instance; the state label uses the DomainState constant names as keys in
     * this bundle.
     */
    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.properties");

    /**
     * Package-private; passed on to the triggers editor when a domain has loaded.
     */
    final ActionRegistry registry;
    private final ClipboardSupport clipboard;
    private final DomainPanel users;
    private final DomainPanel triggers;
    private final DomainPanel partners;
    private final JDialog dialog;
    private final JTabbedPane tabs;
    private final JLabel nameLabel;
    private final JLabel descriptionLabel;
    private final JLabel stateLabel;
    private final DefaultListModel<String> services;
    /**
     * Created once with the dialog as its owner and run again by every show.
     */
    private final LoadDomainOperation loadOperation;
    private final UsersView usersView;
    /**
     * Created with the triggers DomainPanel itself, while usersView and partnerEditor hand back
     * components that onDomainLoaded places on their pages.
     */
    private final TriggersEditor triggersEditor;
    private final PartnerEditorView partnerEditor;

    /**
     * These four are replaced by each show and read when the load completes, so a completed load
     * works with whatever the latest show stored.
     */
    private ManagementService managementService;
    private ServerContext context;
    private DomainDescriptor descriptor;
    private DomainModel model;

    public DomainPropertiesDialog(Component owner, ActionRegistry registry) {
        this.registry = registry;
        this.clipboard = new ClipboardSupport();
        this.users = new DomainPanel();
        this.triggers = new DomainPanel();
        this.partners = new DomainPanel();
        this.dialog = ComponentLayouts.dialogFor(owner);
        this.tabs = new JTabbedPane();
        this.nameLabel = new JLabel();
        this.descriptionLabel = new JLabel();
        this.stateLabel = new JLabel();
        this.services = new DefaultListModel<String>();
        this.loadOperation = LoadDomainOperation.create(dialog);
        this.usersView = new UsersView(dialog, clipboard);
        this.triggersEditor = TriggersEditor.create(triggers, clipboard);
        this.partnerEditor = PartnerEditorView.create(dialog, clipboard);
        initialize();
    }

    public void show(DomainPropertiesListener listener, ManagementService managementService, MainFrame frame, ServerContext context,
                     DomainDescriptor descriptor, DomainStatistics statistics, SegmentBuffer log) {
        this.managementService = managementService;
        this.context = context;
        this.descriptor = descriptor;
        // A fresh model for every show, so nothing loaded for a previous domain carries over.
        this.model = new DomainModel(descriptor.getName(), log);
        nameLabel.setText(descriptor.getName());
        descriptionLabel.setText(descriptor.getDescription());
        // Missing statistics leave the state label blank; otherwise the state's enum name is the
        // message key.
        stateLabel.setText(statistics != null ? MESSAGES.getText(DomainState.stateFor(statistics).name()) : null);
        // Cleared first so the services of the previously shown domain do not remain in the list.
        services.clear();
        for (ServiceDescriptor service : descriptor.getServiceDescriptors()) {
            // Services are listed by the simple class name of each descriptor object.
            services.addElement(service.getClass().getSimpleName());
        }
        // Empty placeholders replace the pages of the previous domain until the new load finishes.
        users.showPanel(new JPanel());
        triggers.showPanel(new JPanel());
        partners.showPanel(new JPanel());
        tabs.setSelectedIndex(0);
        dialog.setTitle(MESSAGES.getText("title") + " " + descriptor.getName());
        // Only a hidden dialog is recentred; calling show while it is open keeps its current
        // position.
        if (!dialog.isVisible()) {
            dialog.setLocationRelativeTo(dialog.getParent());
        }
        dialog.setVisible(true);
        // The load starts after the dialog is visible and reports back to this dialog through
        // onDomainLoaded or onDomainLoadCancelled.
        loadOperation.execute(this, managementService, descriptor, model);
    }

    public void update(Map<String, DomainStatistics> statistics) {
        // Before the first show the model is null and nothing is looked up; a map without this
        // domain's name also leaves the label unchanged.
        DomainStatistics domain = model != null ? statistics.get(model.getName()) : null;
        // Heartbeats that arrive while the dialog is hidden are ignored; the next show sets the
        // label from its own statistics.
        if (dialog.isVisible() && domain != null) {
            stateLabel.setText(MESSAGES.getText(DomainState.stateFor(domain).name()));
        }
    }

    public void onDomainLoaded(LoadDomainOperation operation, DomainModel model) {
        // The users view gets the model handed in by the operation together with the accounts the
        // operation fetched.
        usersView.start(managementService, context, model.getName(), model, operation.getAccounts());
        users.showPanel(usersView.getComponent());
        partnerEditor.show(managementService, context, model);
        partners.showPanel(partnerEditor.getComponent());
        // The triggers editor also needs the descriptor stored by show and the action registry.
        triggersEditor.start(managementService, context, registry, model, descriptor);
    }

    /**
     * A cancelled load leaves the three pages on the empty placeholders set by show.
     */
    public void onDomainLoadCancelled(LoadDomainOperation operation) {
    }

    /**
     * Only hides the dialog, so its components and editors stay and are reused by the next show.
     */
    private void close() {
        dialog.setVisible(false);
    }

    private void initialize() {
        // Two columns, labels and a growing value column, with the fourth row growing so the
        // service list takes the remaining height.
        JPanel general = new JPanel(new MigLayout("", "[][grow,fill]", "[][][][grow,fill]"));
        general.add(new JLabel(MESSAGES.getText("name")));
        general.add(nameLabel, "wrap");
        general.add(new JLabel(MESSAGES.getText("description")));
        general.add(descriptionLabel, "wrap");
        general.add(new JLabel(MESSAGES.getText("state")));
        general.add(stateLabel, "wrap");
        general.add(new JLabel(MESSAGES.getText("services")), "aligny top");
        JList<String> serviceList = new JList<String>(services);
        serviceList.setVisibleRowCount(8);
        // The minimum width of 250 keeps the service list readable when the dialog is narrowed.
        general.add(new JScrollPane(serviceList), "wmin 250");
        tabs.addTab(MESSAGES.getText("general"), general);
        tabs.addTab(MESSAGES.getText("users"), users.getComponent());
        tabs.addTab(MESSAGES.getText("triggers"), triggers.getComponent());
        tabs.addTab(MESSAGES.getText("partners"), partners.getComponent());
        JButton closeButton = new JButton(MESSAGES.getText("close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        JPanel content = new JPanel(new BorderLayout());
        content.add(tabs, BorderLayout.CENTER);
        content.add(ComponentLayouts.buttonRow(new JButton[]{closeButton}, FlowLayout.RIGHT), BorderLayout.SOUTH);
        content.setBorder(ComponentLayouts.standardBorder());
        dialog.setContentPane(content);
        dialog.setSize(760, 540);
    }
}
