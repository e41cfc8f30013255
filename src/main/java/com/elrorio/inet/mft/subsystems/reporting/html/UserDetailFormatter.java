/*
 * Merges the user names of the uploads and downloads maps into one sorted set. For each user it
 * charts uploads plus downloads and adds a row of name, uploads, downloads, bytes uploaded and
 * bytes downloaded, then hands everything to the inherited format.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.UserDetail;
import com.elrorio.util.VisitorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Renders each user's transfers as a bar chart and a table ordered by user name. */
public class UserDetailFormatter extends ChartTableFormatter implements UserDetail.Visitor {
    public UserDetailFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    public Object handle(UserDetail detail) throws VisitorException {
        // The TreeSet drops duplicates, so a user found in both maps appears once, and it orders
        // names by case-sensitive natural string order.
        TreeSet<String> usernames = new TreeSet<String>(detail.getUploads().keySet());
        usernames.addAll(detail.getDownloads().keySet());
        String[] labels = usernames.toArray(new String[usernames.size()]);
        double[] transfers = new double[labels.length];
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < labels.length; i++) {
            long uploads = valueOf(detail.getUploads(), labels[i]);
            long downloads = valueOf(detail.getDownloads(), labels[i]);
            // Example: 3 uploads and 5 downloads chart as 8.0.
            transfers[i] = uploads + downloads;
            rows.add(new Object[]{labels[i], uploads, downloads, valueOf(detail.getBytesUploaded(), labels[i]), valueOf(detail.getBytesDownloaded(), labels[i])});
        }
        return format(detail, labels, transfers, rows);
    }

    /**
     * A user missing from a map counts as 0. For example, a user who only downloaded shows 0
     * uploads and 0 bytes uploaded.
     */
    private static long valueOf(Map<String, Long> values, String username) {
        Long value = values.get(username);
        return value == null ? 0L : value;
    }
}
