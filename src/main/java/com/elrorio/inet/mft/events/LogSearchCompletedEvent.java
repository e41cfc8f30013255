package com.elrorio.inet.mft.events;

/** Published when a log search completes. */
public class LogSearchCompletedEvent {
}
