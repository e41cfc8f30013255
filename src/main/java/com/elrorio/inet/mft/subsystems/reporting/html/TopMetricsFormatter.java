/*
 * Takes at most ten leading entries from a TopMetrics and turns each into a chart label, a chart
 * value and a table row of label and count. It then passes all three to the inherited
 * chart-and-table format.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopMetrics;
import com.elrorio.util.VisitorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Renders top metrics as a bar chart and a table of the leading entries. */
public abstract class TopMetricsFormatter extends ChartTableFormatter {
    /**
     * Cap passed to getTop. A metrics with fewer entries gives shorter arrays, and one with none
     * gives empty arrays and no rows.
     */
    private static final int LIMIT = 10;

    protected TopMetricsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        super(chartFormatter, tableFormatter);
    }

    protected Object format(TopMetrics<?> metrics) throws VisitorException {
        List<Map.Entry<String, Long>> top = metrics.getTop(LIMIT);
        String[] labels = new String[top.size()];
        double[] values = new double[top.size()];
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < top.size(); i++) {
            labels[i] = top.get(i).getKey();
            // The Long count is unboxed and widened to double for the chart, while the row keeps
            // the original Long.
            values[i] = top.get(i).getValue();
            rows.add(new Object[]{labels[i], top.get(i).getValue()});
        }
        return format(metrics, labels, values, rows);
    }
}
