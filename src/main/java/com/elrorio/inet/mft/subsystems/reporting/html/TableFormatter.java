/*
 * Builds a FreeMarker model under the keys metrics, chart and rows, renders the stored template
 * text against it and returns the output as a string. FreeMarker I/O and template errors both
 * surface as VisitorException.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.util.VisitorException;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Renders metrics, their chart and their rows through a FreeMarker template. */
public class TableFormatter {
    private final Configuration configuration;
    private final String template;

    public TableFormatter(Configuration configuration, String template) {
        // A null configuration is replaced by a new one at FreeMarker 2.3.32 compatibility, so
        // format never works with a null configuration.
        this.configuration = configuration != null ? configuration : new Configuration(Configuration.VERSION_2_3_32);
        this.template = template;
    }

    public String format(Object metrics, String chart, List<Object[]> rows) throws VisitorException {
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("metrics", metrics);
        model.put("chart", chart);
        model.put("rows", rows);
        StringWriter writer = new StringWriter();
        try {
            // The template text is parsed again on every call, so no parsed template is shared
            // between calls. The template is given no name.
            new Template(null, new StringReader(template), configuration).process(model, writer);
        } catch (IOException e) {
            throw new VisitorException(e);
        } catch (TemplateException e) {
            throw new VisitorException(e);
        }
        return writer.toString();
    }
}
