/*
 * Forwards quotas between the caller and a QuotasModel and gives names to the model's three quota
 * rows: downloads, uploads and transfers map to indexes 0, 1 and 2.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.quotas;

import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.vfs.Quota;

import java.awt.Component;

/** Puts an account's quotas into the quota tab and reads them back. */
public class QuotasPanel {

    private final QuotasModel model;

    public QuotasPanel() {
        this(new QuotasModel());
    }

    public QuotasPanel(QuotasModel model) {
        this.model = model;
    }

    public Component getComponent() {
        return model.getComponent();
    }

    public void load(ServerContext context, Quota downloads, Quota uploads, Quota transfers, Integer maxDownloadsPerSession, Integer maxUploadsPerSession) {
        model.setQuotas(downloads, uploads, transfers, maxDownloadsPerSession, maxUploadsPerSession);
    }

    /**
     * Null when the downloads megabyte field is empty; each of the three quota getters behaves the
     * same way for its own row.
     */
    public Quota getDownloadsQuota() {
        return model.getQuota(0);
    }

    public Quota getUploadsQuota() {
        return model.getQuota(1);
    }

    public Quota getTransfersQuota() {
        return model.getQuota(2);
    }

    public Integer getMaxDownloadsPerSession() {
        return model.getMaxDownloadsPerSession();
    }

    public Integer getMaxUploadsPerSession() {
        return model.getMaxUploadsPerSession();
    }

    /**
     * Empties every field, so afterwards every getter returns null.
     */
    public void clear() {
        model.clear();
    }
}
