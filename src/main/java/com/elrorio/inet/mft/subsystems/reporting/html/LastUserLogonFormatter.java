/*
 * Builds one row per user, holding the name and the last logon date, and passes the rows to the
 * table formatter with empty chart markup.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.LastUserLogon;
import com.elrorio.inet.mft.subsystems.reporting.MetricsFormatter;
import com.elrorio.util.VisitorException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Renders each user's last logon as a table ordered by user name. */
public class LastUserLogonFormatter implements MetricsFormatter, LastUserLogon.Visitor {
    private final TableFormatter tableFormatter;

    public LastUserLogonFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        this.tableFormatter = tableFormatter;
    }

    public Object handle(LastUserLogon logon) throws VisitorException {
        List<Object[]> rows = new ArrayList<Object[]>();
        // Copying into a TreeMap orders the rows by natural String order, which is case-sensitive:
        // "Zoe" sorts before "amy".
        for (Map.Entry<String, Date> entry : new TreeMap<String, Date>(logon.getLogons()).entrySet())
            rows.add(new Object[]{entry.getKey(), entry.getValue()});
        return tableFormatter.format(logon, "", rows);
    }
}
