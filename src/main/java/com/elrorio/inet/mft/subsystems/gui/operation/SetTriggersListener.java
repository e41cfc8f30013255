package com.elrorio.inet.mft.subsystems.gui.operation;

/** Hears a {@link SetTriggersOperation} end with the triggers saved, or fail or be cancelled. */
public interface SetTriggersListener {

    void onTriggersSaved(SetTriggersOperation operation);

    void onTriggersSaveCancelled(SetTriggersOperation operation);
}
