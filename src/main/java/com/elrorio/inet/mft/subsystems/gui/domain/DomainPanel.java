package com.elrorio.inet.mft.subsystems.gui.domain;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A page of the domain properties dialog that shows one panel at a time. */
public class DomainPanel {

    private final JPanel component;

    public DomainPanel() {
        component = new JPanel(new BorderLayout());
    }

    public JComponent getComponent() {
        return component;
    }

    public void showPanel(Component panel) {
        component.removeAll();
        component.add(panel, BorderLayout.CENTER);
        component.revalidate();
        component.repaint();
    }
}
