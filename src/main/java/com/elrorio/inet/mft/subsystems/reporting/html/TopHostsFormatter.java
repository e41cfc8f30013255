package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.inet.mft.audit.reporting.metricses.TopHosts;
import com.elrorio.inet.mft.subsystems.reporting.MetricsFormatter;
import com.elrorio.util.VisitorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Renders the TopHosts metrics as a bar chart and a table of the leading entries. */
public class TopHostsFormatter implements MetricsFormatter, TopHosts.Visitor {
    private static final int LIMIT = 10;
    private final ChartFormatter chartFormatter;
    private final TableFormatter tableFormatter;

    public TopHostsFormatter(ChartFormatter chartFormatter, TableFormatter tableFormatter) {
        this.chartFormatter = chartFormatter;
        this.tableFormatter = tableFormatter;
    }

    public Object handle(TopHosts metrics) throws VisitorException {
        List<Map.Entry<String, Long>> top = metrics.getTop(LIMIT);
        String[] labels = new String[top.size()];
        double[] values = new double[top.size()];
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < top.size(); i++) {
            labels[i] = top.get(i).getKey();
            values[i] = top.get(i).getValue();
            rows.add(new Object[]{labels[i], top.get(i).getValue()});
        }
        return tableFormatter.format(metrics, chartFormatter.format(labels, values), rows);
    }
}
