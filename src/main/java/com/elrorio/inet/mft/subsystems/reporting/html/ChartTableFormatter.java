/*
 * Base for formatters that show a chart together with a table. format first renders the labels and
 * values through the ChartFormatter, then hands the metrics, that chart markup and the rows to the
 * TableFormatter, and returns its result.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.subsystems.reporting.MetricsFormatter;
import com.elrorio.util.VisitorException;

import java.util.List;

/** Renders metrics as a bar chart and a table. */
public abstract class ChartTableFormatter implements MetricsFormatter {
    private final ChartFormatter chartFormatter;
    private final TableFormatter tableFormatter;

    protected ChartTableFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        this.chartFormatter = chartFormatter;
        this.tableFormatter = tableFormatter;
    }

    protected String format(Object metrics, String[] labels, double[] values, List<Object[]> rows) throws VisitorException {
        return tableFormatter.format(metrics, chartFormatter.format(labels, values), rows);
    }
}
