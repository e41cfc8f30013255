package com.elrorio.inet.mft.subsystems.gui;

/** Flags read by the client's buffers. */
public class GuiFlags {
    public static boolean aborted;
}
