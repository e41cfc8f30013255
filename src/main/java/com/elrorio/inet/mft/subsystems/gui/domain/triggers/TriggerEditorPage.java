package com.elrorio.inet.mft.subsystems.gui.domain.triggers;

/** One page of a trigger's editor. */
public interface TriggerEditorPage {

    void onShow();
}
