package com.elrorio.inet.mft.common;

/** Published when failover synchronization runs. */
public class FailoverSynchronizationEvent {
}
