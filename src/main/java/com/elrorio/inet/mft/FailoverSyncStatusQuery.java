package com.elrorio.inet.mft;

/** Asks whether the failover synchronisation has completed; the handler sets the answer. */
public class FailoverSyncStatusQuery {

    public boolean completed;
}
