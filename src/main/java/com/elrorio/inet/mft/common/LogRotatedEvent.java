package com.elrorio.inet.mft.common;

/** Published when a log is rotated. */
public class LogRotatedEvent {
}
