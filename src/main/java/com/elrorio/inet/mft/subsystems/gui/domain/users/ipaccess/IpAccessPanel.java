/*
 * Wraps an IpAccessModel and forwards loading, reading and clearing to it; the tab's component is
 * the model's own panel.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess;

import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.util.gui.clipboard.ClipboardHandler;

import java.awt.Component;

/** Puts an account's IP access verifier into the IP access tab and reads it back. */
public class IpAccessPanel {

    public static IpAccessPanel create(Component owner, ClipboardHandler clipboard, IpAccessModel model) {
        return new IpAccessPanel(model);
    }

    private final IpAccessModel model;

    /**
     * Without a model argument, the panel makes its own IpAccessModel.
     */
    public IpAccessPanel() {
        this(new IpAccessModel());
    }

    private IpAccessPanel(IpAccessModel model) {
        this.model = model;
    }

    public Component getComponent() {
        return model.getComponent();
    }

    public void load(IPAccessVerifier verifier) {
        model.setVerifier(verifier);
    }

    public IPAccessVerifier getIpAccessVerifier() {
        return model.getVerifier();
    }

    /**
     * Stores null, which the model shows as no restriction and hands back as null.
     */
    public void clear() {
        model.setVerifier(null);
    }
}
