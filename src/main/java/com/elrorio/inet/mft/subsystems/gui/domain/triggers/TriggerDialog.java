package com.elrorio.inet.mft.subsystems.gui.domain.triggers;

/** A help dialog of the trigger editors. */
public interface TriggerDialog {

    void close();
}
