package com.elrorio.inet.mft.subsystems.gui.domain.triggers;

/** Holds the pages of a trigger's editor and brings one forward. */
public interface TriggerEditor {

    void activate(TriggerEditorPage page);
}
