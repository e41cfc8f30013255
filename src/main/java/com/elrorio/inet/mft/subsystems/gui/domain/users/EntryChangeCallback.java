package com.elrorio.inet.mft.subsystems.gui.domain.users;

/**
 * Two notifications, each carrying the ListEntry that was added or removed.
 */
public interface EntryChangeCallback {
    void onEntryAdded(ListEntry entry);

    void onEntryRemoved(ListEntry entry);
}
