package com.elrorio.inet.mft.subsystems.gui;

import java.io.Serializable;

/** How a window of the management client is shown. */
public class WindowLayout implements Serializable {
    private final String name;
    private final boolean maximized;
    private final boolean visible;

    public WindowLayout(String name, boolean maximized, boolean visible) {
        this.name = name;
        this.maximized = maximized;
        this.visible = visible;
    }
}
