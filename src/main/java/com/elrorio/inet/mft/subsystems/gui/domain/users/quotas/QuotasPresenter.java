/*
 * Sits between the new-account dialog and its QuotasPanel. setQuotas fills the tab from the
 * template's values, the getters read what the user left there, and reset empties it. It keeps no
 * state of its own beyond the panel.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.quotas;

import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.vfs.Quota;

/** The quota tab of a new account, seeded from its template. */
public class QuotasPresenter {

    private final QuotasPanel panel;

    public QuotasPresenter(QuotasPanel panel) {
        this.panel = panel;
    }

    public void setQuotas(ServerContext context, Quota downloads, Quota uploads, Quota transfers, Integer maxDownloadsPerSession, Integer maxUploadsPerSession) {
        panel.load(context, downloads, uploads, transfers, maxDownloadsPerSession, maxUploadsPerSession);
    }

    public Quota getDownloadsQuota() {
        return panel.getDownloadsQuota();
    }

    public Quota getUploadsQuota() {
        return panel.getUploadsQuota();
    }

    public Quota getTransfersQuota() {
        return panel.getTransfersQuota();
    }

    public Integer getMaxDownloadsPerSession() {
        return panel.getMaxDownloadsPerSession();
    }

    public Integer getMaxUploadsPerSession() {
        return panel.getMaxUploadsPerSession();
    }

    /**
     * After reset, every quota and per-session limit reads back as null, meaning no limit.
     */
    public void reset() {
        panel.clear();
    }
}
