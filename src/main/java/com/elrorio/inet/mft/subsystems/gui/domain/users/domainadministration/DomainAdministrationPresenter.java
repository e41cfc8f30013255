/*
 * Controls the administration tab of the new-account dialog. create registers the presenter as the
 * panel's button action, and start stores the listener and the administration. A click tells the
 * listener through onDomainSelected. setRootDirectory only writes the shown path, and reset
 * empties the panel and drops the listener.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.domainadministration;

import com.elrorio.inet.vfs.DomainAdministration;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The domain administration tab of a new account, seeded from its template. */
public class DomainAdministrationPresenter implements ActionListener {

    public static DomainAdministrationPresenter create(Component owner, DomainAdministrationPanel panel) {
        DomainAdministrationPresenter presenter = new DomainAdministrationPresenter(panel);
        // The only place the presenter is attached to the button, since the constructor is
        // private.
        panel.setRootAction(presenter);
        return presenter;
    }

    private final DomainAdministrationPanel panel;
    private DomainAdministrationListener listener;

    private DomainAdministrationPresenter(DomainAdministrationPanel panel) {
        this.panel = panel;
    }

    public void start(DomainAdministrationListener listener, String domainName, DomainAdministration administration) {
        this.listener = listener;
        panel.setAdministration(administration);
    }

    public void setRootDirectory(String path) {
        panel.setRootDirectory(path);
    }

    public DomainAdministration getAdministration() {
        return panel.getAdministration();
    }

    public void reset() {
        panel.clear();
        listener = null;
    }

    public void actionPerformed(ActionEvent e) {
        // The listener is null before start and after reset, so clicks are ignored then.
        if (listener != null) {
            listener.onDomainSelected(this);
        }
    }
}
