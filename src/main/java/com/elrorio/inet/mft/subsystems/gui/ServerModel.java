package com.elrorio.inet.mft.subsystems.gui;

/** The server whose settings a settings page edits; the pages read it from the {@link ServerContext}. */
public class ServerModel {
}
