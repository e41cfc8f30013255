/*
 * Shows three quotas, for downloads, uploads and transfers, as a megabyte field and an hours field
 * each, plus two per-session limit fields. It converts between those texts and Quota objects.
 * Index 0, 1 and 2 of the megabytes and hours arrays belong to the same quota, in that order, and
 * QuotasPanel relies on this when it asks for getQuota(0) to getQuota(2). Reading a field whose
 * text is not a whole number throws NumberFormatException.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users.quotas;

import com.elrorio.inet.vfs.Quota;
import com.elrorio.util.Messages;

import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** The quota tab of an account: megabytes per hours for downloads, uploads and transfers, and the per-session limits; an empty field means no limit. */
public class QuotasModel {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.users.messages");
    /**
     * The number of bytes in one megabyte (1,048,576), used both to show sizes and to read them.
     */
    private static final long MEGABYTE = 1024L * 1024L;

    private final JPanel panel;
    private final JTextField[] megabytes;
    private final JTextField[] hours;
    private final JTextField maxDownloads;
    private final JTextField maxUploads;

    public QuotasModel() {
        // Each row has four columns: a caption, the megabyte field, the hours caption and the
        // hours field; only the two field columns grow.
        panel = new JPanel(new MigLayout("", "[][grow,fill][][grow,fill]", ""));
        megabytes = new JTextField[3];
        hours = new JTextField[3];
        String[] keys = {"quota.downloads", "quota.uploads", "quota.transfers"};
        for (int i = 0; i < keys.length; i++) {
            megabytes[i] = new JTextField(8);
            hours[i] = new JTextField(5);
            panel.add(new JLabel(MESSAGES.getText(keys[i])));
            panel.add(megabytes[i]);
            panel.add(new JLabel(MESSAGES.getText("quota.hours")));
            panel.add(hours[i], "wrap");
        }
        maxDownloads = new JTextField(5);
        maxUploads = new JTextField(5);
        panel.add(new JLabel(MESSAGES.getText("quota.maxDownloads")));
        panel.add(maxDownloads, "wrap");
        panel.add(new JLabel(MESSAGES.getText("quota.maxUploads")));
        panel.add(maxUploads, "wrap");
    }

    public JComponent getComponent() {
        return panel;
    }

    public void setQuotas(Quota downloads, Quota uploads, Quota transfers, Integer maxDownloadsPerSession, Integer maxUploadsPerSession) {
        Quota[] quotas = {downloads, uploads, transfers};
        for (int i = 0; i < quotas.length; i++) {
            // Integer division drops any part of a megabyte, so a quota of 1,572,864 bytes shows
            // as 1.
            megabytes[i].setText(quotas[i] != null ? String.valueOf(quotas[i].getBytes() / MEGABYTE) : "");
            // toHours also truncates, so a period of 5,400,000 ms (90 minutes) shows as 1.
            hours[i].setText(quotas[i] != null ? String.valueOf(TimeUnit.MILLISECONDS.toHours(quotas[i].getPeriodMillis())) : "");
        }
        maxDownloads.setText(maxDownloadsPerSession != null ? maxDownloadsPerSession.toString() : "");
        maxUploads.setText(maxUploadsPerSession != null ? maxUploadsPerSession.toString() : "");
    }

    /**
     * index 0 is downloads, 1 is uploads and 2 is transfers; any other index throws
     * ArrayIndexOutOfBoundsException. An empty megabyte field means no quota and returns null,
     * whatever the hours field holds. Example: "1536" and "24" give 1,610,612,736 bytes over
     * 86,400,000 ms, and an empty hours field gives a period of 0.
     */
    public Quota getQuota(int index) {
        String size = megabytes[index].getText().trim();
        if (size.isEmpty()) {
            return null;
        }
        String period = hours[index].getText().trim();
        return new Quota(Long.parseLong(size) * MEGABYTE, period.isEmpty() ? 0L : TimeUnit.HOURS.toMillis(Long.parseLong(period)));
    }

    public Integer getMaxDownloadsPerSession() {
        return number(maxDownloads);
    }

    public Integer getMaxUploadsPerSession() {
        return number(maxUploads);
    }

    public void clear() {
        setQuotas(null, null, null, null, null);
    }

    /**
     * Empty or blank text gives null, meaning no limit; any other text goes through
     * Integer.valueOf, which throws if the text is not an int.
     */
    private static Integer number(JTextField field) {
        String text = field.getText().trim();
        return text.isEmpty() ? null : Integer.valueOf(text);
    }
}
