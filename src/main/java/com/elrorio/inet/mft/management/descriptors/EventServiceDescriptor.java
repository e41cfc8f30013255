package com.elrorio.inet.mft.management.descriptors;

/** Describes the event (trigger) service of a domain. */
public class EventServiceDescriptor extends ServiceDescriptor {
}
