package com.elrorio.inet.mft.events;

/** Published when a data connection fails. */
public class DataConnectionErrorEvent {
}
