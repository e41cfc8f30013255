/*
 * Tells the panel its selection changed on every list selection event, including those fired while
 * the selection is still adjusting.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TemplateSelectionListener implements ListSelectionListener {
    final TemplateListPanel panel;

    TemplateSelectionListener(TemplateListPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        panel.selectionChanged();
    }
}
