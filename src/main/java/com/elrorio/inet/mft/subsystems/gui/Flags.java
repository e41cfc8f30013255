package com.elrorio.inet.mft.subsystems.gui;

/** Flags read by the main controller. */
public class Flags {
    public static boolean assertionsDisabled;
}
