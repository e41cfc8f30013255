package com.elrorio.inet.mft.transport.events;

/** Published when a transport service starts. */
public class ServiceStartEvent {
}
