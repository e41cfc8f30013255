/*
 * An empty interface with no members and no annotations of its own.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

public interface TriggerMixIn {
}
