package com.elrorio.inet.mft.subsystems.gui;

/** Picks from the given names those the filter holds. */
public interface NameFilter {

    String[] filter(String... values);
}
