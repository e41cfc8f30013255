package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.gui.ActionRegistry;
import com.elrorio.inet.mft.subsystems.gui.DomainState;
import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.inet.mft.subsystems.gui.SegmentBuffer;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.tools.ComponentLayouts;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/** Shows a domain's name, description, state and services; the state follows the heartbeat. */
public class DomainPropertiesDialog {
    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.properties");

    final ActionRegistry registry;
    private final JDialog dialog;
    private final JLabel nameLabel;
    private final JLabel descriptionLabel;
    private final JLabel stateLabel;
    private final DefaultListModel<String> services;
    private String domainName;

    public DomainPropertiesDialog(Component owner, ActionRegistry registry) {
        this.registry = registry;
        this.dialog = ComponentLayouts.dialogFor(owner);
        this.nameLabel = new JLabel();
        this.descriptionLabel = new JLabel();
        this.stateLabel = new JLabel();
        this.services = new DefaultListModel<String>();
        initialize();
    }

    public void show(DomainPropertiesListener listener, ManagementService managementService, MainFrame frame, ServerContext context,
                     DomainDescriptor descriptor, DomainStatistics statistics, SegmentBuffer log) {
        domainName = descriptor.getName();
        nameLabel.setText(domainName);
        descriptionLabel.setText(descriptor.getDescription());
        stateLabel.setText(statistics != null ? MESSAGES.getText(DomainState.stateFor(statistics).name()) : null);
        services.clear();
        for (ServiceDescriptor service : descriptor.getServiceDescriptors()) {
            services.addElement(service.getClass().getSimpleName());
        }
        dialog.setTitle(MESSAGES.getText("title") + " " + domainName);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    public void update(Map<String, DomainStatistics> statistics) {
        DomainStatistics domain = statistics.get(domainName);
        if (dialog.isVisible() && domain != null) {
            stateLabel.setText(MESSAGES.getText(DomainState.stateFor(domain).name()));
        }
    }

    private void initialize() {
        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", "[][][][grow,fill]"));
        panel.add(new JLabel(MESSAGES.getText("name")));
        panel.add(nameLabel, "wrap");
        panel.add(new JLabel(MESSAGES.getText("description")));
        panel.add(descriptionLabel, "wrap");
        panel.add(new JLabel(MESSAGES.getText("state")));
        panel.add(stateLabel, "wrap");
        panel.add(new JLabel(MESSAGES.getText("services")), "top");
        JList<String> serviceList = new JList<String>(services);
        serviceList.setVisibleRowCount(8);
        panel.add(new JScrollPane(serviceList), "wmin 250");
        panel.setBorder(ComponentLayouts.standardBorder());
        dialog.setContentPane(panel);
    }
}
