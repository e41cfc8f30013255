/*
 * Shows the view's choice among the given names and reports either the picked name or a cancel to
 * the listener.
 */
package com.elrorio.inet.mft.subsystems.gui.variable;

import com.elrorio.util.Guard;

/** Lets the user pick a variable to insert. */
public class VariableChooser {
    private final VariableChooserView view;

    public VariableChooser(VariableChooserView view) {
        Guard.notNull(view);
        this.view = view;
    }

    public void choose(VariableChooserListener listener, String[] names) {
        String chosen = view.choose(names);
        // The view returns null when the dialog is dismissed. That case goes to onVariableOpened;
        // every other result goes to onVariableFormatted.
        if (chosen == null) {
            listener.onVariableOpened(this);
        } else {
            listener.onVariableFormatted(this, chosen);
        }
    }
}
