/*
 * Builds the report page in three passes. run first copies and resets each of the report's
 * metrics, then feeds every record to every copy in record order, then appends the escaped name,
 * the description and each copy's rendering. formatterOf picks, for each copy, the formatter whose
 * type its accept method expects.
 */
package com.elrorio.inet.mft.subsystems.reporting;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.BaseVisitor;
import com.elrorio.util.VisitorException;

import java.lang.reflect.Method;

/** Runs a report: a fresh copy of each of its metrics over the log records, each rendered by the formatter that visits it, into one HTML page. */
public class ReportRunner {

    /**
     * Searched in array order; the first formatter that fits a metrics is the one used.
     */
    private final MetricsFormatter[] formatters;

    public ReportRunner(MetricsFormatter[] formatters) {
        this.formatters = formatters;
    }

    @SuppressWarnings("unchecked")
    public String run(Report report, Iterable<LogRecord> records) throws VisitorException {
        Metrics[] metricses = new Metrics[report.getMetricses().length];
        for (int i = 0; i < metricses.length; i++) {
            // update is only ever called on these copies, never on the report's own metrics.
            metricses[i] = report.getMetricses()[i].copy();
            metricses[i].reset();
        }
        for (LogRecord record : records) {
            for (Metrics metrics : metricses) {
                metrics.update(report, record);
            }
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(escape(report.getName())).append("</title></head><body><h1>")
                .append(escape(report.getName())).append("</h1><p>").append(escape(report.getDescription())).append("</p>\n");
        for (Metrics metrics : metricses) {
            // accept's result is appended through its toString.
            html.append(metrics.accept(formatterOf(metrics))).append('\n');
        }
        return html.append("</body></html>\n").toString();
    }

    private BaseVisitor formatterOf(Metrics metrics) throws VisitorException {
        for (Method method : metrics.getClass().getMethods()) {
            // Bridge methods are skipped so that only a declared accept decides. Its first
            // parameter type is the visitor it wants; for example, an accept taking
            // HourlyStatistics.Visitor would select HourlyStatisticsFormatter.
            if (method.getName().equals("accept") && !method.isBridge()) {
                for (MetricsFormatter formatter : formatters) {
                    if (method.getParameterTypes()[0].isInstance(formatter)) {
                        return formatter;
                    }
                }
            }
        }
        throw new VisitorException(new IllegalArgumentException("no formatter for " + metrics.getClass().getSimpleName()));
    }

    private static String escape(String text) {
        // & is replaced first so the entities added afterwards are not escaped again: "a<b & c"
        // becomes "a&lt;b &amp; c", and null becomes empty.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
