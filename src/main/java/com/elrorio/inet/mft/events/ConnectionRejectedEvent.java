package com.elrorio.inet.mft.events;

/** Published when a connection is rejected. */
public class ConnectionRejectedEvent {
}
