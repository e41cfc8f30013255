package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.TriggerState;

/** Told the runs in progress of a domain's triggers once a {@link TriggerRunsOperation} is done. */
public interface TriggerRunsListener {

    void onTriggerStates(TriggerRunsOperation operation, TriggerState[] states);
}
