/*
 * Keeps a report name and a destination path from its setters. On execute it wraps both in one
 * request, passes that request to the domain, and records the destination's absolute path in the
 * result message.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.RunReportRequest;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;

/** Workflow action: runs a report of the domain over its log records and writes the HTML page where its destination says. */
public class RunReportAction extends AbstractAction {

    private String report;

    private String destination;

    public RunReportAction() {
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public String getDescription() {
        return "Runs a report of the domain and writes its HTML page to a file.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("report", new FieldType(), true, false),
                new PropertyDescriptor("destination", new PathField(), true, false));
    }

    @Override
    protected void execute() throws Exception {
        // The destination is not checked first, so a null destination makes this File constructor
        // throw NullPointerException. A relative path resolves against the process's working
        // directory, and the result message shows the resolved absolute path.
        File file = new File(destination);
        domain.execute(new RunReportRequest(report, file));
        resultMessage = "Ran report " + report + " into " + file.getAbsolutePath() + ".";
    }
}
