/*
 * Serves a domain's audit reports over REST: listing them, storing one, deleting one by name and
 * re-running one. Every endpoint first calls assertAuthenticated, then works through the inherited
 * managementService for the inherited domainName, wrapping any Throwable with operationException.
 * Re-running looks the report up by name through reportFor, builds a new Report from its fields
 * stamped with the current time, and stores it.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.audit.reporting.Metrics;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.util.ProcedureUtil;
import com.elrorio.util.TimeUtil;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.Date;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class ReportsResource extends AbstractResource {

    public ReportsResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @ApiOperation(value = "Get reports", notes = "Obtains available reports.", responseClass = "[Lcom.elrorio.inet.mft.audit.reporting.Report;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Report[] list() throws RestOperationException {
        assertAuthenticated();
        try {
            // The management service already returns an array, which is sent unchanged as the JSON
            // body.
            return managementService.getReports(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Store report", notes = "Stores the report.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public void store(@ApiParam(value = "Report", required = true) Report report) throws RestOperationException {
        assertAuthenticated();
        try {
            // Stores the submitted report as given; unlike delete, no assertRequestValid check
            // runs first.
            managementService.storeReport(domainName, report);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Delete report", notes = "Deletes the report.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @DELETE
    @Path("{report-name}")
    public void delete(@PathParam("report-name") @ApiParam(value = "Report name", required = true) String reportName) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(reportName);
        try {
            managementService.deleteReport(domainName, reportName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Rerun report", notes = "Rerun the report.", responseClass = "com.elrorio.inet.mft.audit.reporting.Report")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @POST
    @Path("/{report-name}/rerun")
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Report reRun(@PathParam("report-name") @ApiParam(value = "Report name", required = true) String reportName) throws RestOperationException {
        assertAuthenticated();
        try {
            Report report = reportFor(reportName);
            // The NOT_FOUND exception is thrown inside the try, so it is caught below and goes
            // through operationException like any other failure.
            if (report == null)
                throw new WebApplicationException(Response.Status.NOT_FOUND);
            // Copies the name, description, search name and re-run flag from the found report and
            // takes a fresh date from TimeUtil.now(). The metrics array is rebuilt through a list
            // round trip into a Metrics[], and the last two constructor arguments are reset to 0
            // and null.
            Report newReport = new Report(report.getName(), new Date(TimeUtil.now()), report.getDescription(), report.getSearchName(), report.isReRunSearch(), ProcedureUtil.toArray(ProcedureUtil.toList(report.getMetricses()), Metrics.class), 0, null);
            // The rebuilt report is stored under the same name and is also returned as the
            // response body.
            managementService.storeReport(domainName, newReport);
            return newReport;
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * Linear scan returning the first report whose name equals reportName. It returns null when
     * none matches, including when the domain has no reports.
     */
    private Report reportFor(String reportName) throws ManagementService.ManagerException {
        for (Report report : managementService.getReports(domainName))
            if (report.getName().equals(reportName))
                return report;
        return null;
    }


}
