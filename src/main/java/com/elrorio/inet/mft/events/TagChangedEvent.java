package com.elrorio.inet.mft.events;

/** Published when a tag changes. */
public class TagChangedEvent {
}
