package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.web;

/** An entry shown by its name's text. */
public class NamedItem {
    final String name;

    public NamedItem(String name) {
        this.name = name;
    }
}
