package com.elrorio.inet.mft.common;

/** Published when a log is updated. */
public class LogUpdatedEvent {
}
