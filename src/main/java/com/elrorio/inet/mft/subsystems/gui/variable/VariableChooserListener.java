package com.elrorio.inet.mft.subsystems.gui.variable;

/** Hears the variable chosen by a {@link VariableChooser}, or the choice given up. */
public interface VariableChooserListener {
    void onVariableFormatted(VariableChooser chooser, String variable);

    void onVariableOpened(VariableChooser chooser);
}
