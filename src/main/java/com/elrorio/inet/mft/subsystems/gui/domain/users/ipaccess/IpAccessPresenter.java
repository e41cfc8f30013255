/*
 * Forwards a verifier to its IpAccessPanel and reads it back from there. reset clears the panel,
 * so the tab shows no restriction and getIpAccessVerifier returns null.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.ipaccess;

import com.elrorio.inet.vfs.IPAccessVerifier;
import com.elrorio.util.gui.clipboard.ClipboardManager;

import java.awt.Component;

/** The IP access tab of a new account, seeded from its template. */
public class IpAccessPresenter {

    public static IpAccessPresenter create(Component owner, ClipboardManager clipboard, IpAccessPanel panel) {
        return new IpAccessPresenter(panel);
    }

    private final IpAccessPanel panel;

    private IpAccessPresenter(IpAccessPanel panel) {
        this.panel = panel;
    }

    public void setIpAccessVerifier(IPAccessVerifier verifier) {
        panel.load(verifier);
    }

    public IPAccessVerifier getIpAccessVerifier() {
        return panel.getIpAccessVerifier();
    }

    public void reset() {
        panel.clear();
    }
}
