/*
 * Shows a modal Swing selection dialog over the given names and returns the one picked, with its
 * label and title taken from a message bundle.
 */
package com.elrorio.inet.mft.subsystems.gui.variable;

import com.elrorio.util.MessageBundle;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Asks the user to pick one variable name. */
public class VariableChooserView {
    private static final MessageBundle RESOURCES = new MessageBundle("com.elrorio.inet.mft.subsystems.gui.variable.messages");

    private final Component parent;

    public VariableChooserView(Component parent) {
        this.parent = parent;
    }

    /**
     * When selection values are given, showInputDialog lets the user pick one of them and returns
     * null on cancel. The first name is preselected, and an empty array preselects nothing.
     */
    String choose(String[] names) {
        return (String) JOptionPane.showInputDialog(parent, RESOURCES.getString("label"), RESOURCES.getString("title"),
                JOptionPane.PLAIN_MESSAGE, null, names, names.length == 0 ? null : names[0]);
    }
}
