package com.elrorio.inet.mft.transport.events;

/** Published when a transport service stops. */
public class ServiceStopEvent {
}
