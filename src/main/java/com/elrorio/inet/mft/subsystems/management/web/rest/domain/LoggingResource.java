/*
 * Serves the REST operations for one domain's logging. These cover reading and replacing the log
 * and Syslog service descriptors, testing a log service, tailing the domain log, managing named
 * log searches and their exports, and reading or setting the log configuration. Every endpoint
 * first calls assertAuthenticated, then hands the work to the inherited managementService, scoped
 * by the inherited domainName, and passes any Throwable from that work through operationException.
 * The authentication and request checks sit before the try blocks, so their exceptions leave each
 * method unwrapped. A log search is created by the PUT on /searches and is later addressed by name
 * to start, read, export or delete it.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.LogSearch;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.inet.mft.management.descriptors.LogConfiguration;
import com.elrorio.inet.mft.management.descriptors.LogServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.audit.syslog.SyslogServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.sun.jersey.core.header.ContentDisposition;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.core.UriInfo;

public class LoggingResource extends AbstractResource {

    /**
     * The header name and the disposition type used by the content-disposition builder in
     * exportSearch come from the same decode call with identical arguments, so the two constants
     * are equal strings.
     */
    private static final String DISPOSITION_TYPE = decode("", 52, 4, 125, 18, 19);
    private static final String HEADER_NAME = decode("", 52, 4, 125, 18, 19);

    /**
     * Charset name handed to String.getBytes when an export is streamed; a name the JVM does not
     * support surfaces as an IOException during the write, not while exportSearch builds its
     * response.
     */
    private final static String exportCharset = decode("", 73, 80, 86, 79, 28);

    /**
     * The domain name and management service are kept by AbstractResource and used by every
     * endpoint below.
     */
    public LoggingResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    // XOR-decodes a string with a key repeating every five characters
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // Works on a fresh character array from toCharArray, so the argument string itself is
        // untouched.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The position modulo five picks the key, so the five keys cycle: position 7 gives 7 %
            // 5 = 2 and uses key2, and position 10 wraps back to key0.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            // The XOR is computed on ints and narrowed back to char; applying the same keys again
            // restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pooled instance, so equal decoded values share one
        // String object.
        return new String(chars).intern();
    }

    @ApiOperation(value = "Get logging service", notes = "Obtains logging service descriptor.", responseClass = "com.elrorio.inet.mft.management.descriptors.LogServiceDescriptor")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public ServiceDescriptor get() throws RestOperationException {
        // Returns the registered descriptor of the LogServiceDescriptor class as found by the base
        // class, declared only as the ServiceDescriptor supertype.
        assertAuthenticated();
        try {
            return serviceDescriptorOf(LogServiceDescriptor.class);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Set logging service", notes = "Sets logging service descriptor.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public void set(@ApiParam(value = "Descriptor", required = true) LogServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        try {
            // Looks up the currently registered log service descriptor and passes it together with
            // the submitted one to replaceService, which decides how the old service is swapped
            // for the new.
            replaceService(serviceDescriptorOf(LogServiceDescriptor.class), descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Test log service", notes = "Tests the log service.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @POST
    @Path("/test")
    @Consumes(MediaType.APPLICATION_JSON)
    public void testLogService(@ApiParam(value = "Service descriptor", required = true)
                               LogServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        // The descriptor is checked before the try, so an invalid one fails with
        // assertRequestValid's own exception rather than one built by operationException.
        assertRequestValid(descriptor);
        try {
            // The submitted descriptor goes straight to the test without being registered by this
            // method.
            managementService.testLogService(descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Get domain log", notes = "Obtains the latest domain log.", responseClass = "string")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Path("/logs")
    @Produces(MediaType.TEXT_PLAIN)
    public String logs(@MatrixParam("entries")
                       @ApiParam(value = "Number of log entries", required = true) int entries) throws RestOperationException {
        assertAuthenticated();
        try {
            // entries comes from a matrix parameter on the logs path segment, for example
            // /logs;entries=100, and is passed unchanged as the count of latest entries to return.
            return managementService.getLog(domainName, entries);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Get log searches", notes = "Obtains domain log searches.", responseClass = "[Lcom.elrorio.inet.mft.LogSearch;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Path("/searches")
    @Produces(MediaType.APPLICATION_JSON)
    public LogSearch[] searches() throws RestOperationException {
        assertAuthenticated();
        try {
            List<LogSearch> searches = managementService.getLogSearches(domainName);
            // The array is pre-sized to the list's size, so toArray fills and returns that same
            // array; an empty list gives an empty array.
            return searches.toArray(new LogSearch[searches.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "New log search", notes = "Creates the new log search.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @PUT
    @Path("/searches")
    @Consumes(MediaType.APPLICATION_JSON)
    public void search(@ApiParam(value = "Log search", required = true) LogSearch logSearch) throws RestOperationException {
        assertAuthenticated();
        try {
            managementService.newLogSearch(domainName, logSearch);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Get log search result", notes = "Obtains domain log search result.", responseClass = "string")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Path("/searches/{search-name}")
    @Produces(MediaType.TEXT_PLAIN)
    public String searchResult(@PathParam("search-name")
                               @ApiParam(value = "Search name", required = true) String searchName,
                               @QueryParam("records")
                               @DefaultValue("50")
                               @ApiParam(value = "The number of records", required = true) int records) throws RestOperationException {
        assertAuthenticated();
        try {
            // When the records query parameter is absent, the framework supplies the default of
            // 50.
            return managementService.getLogSearchResult(domainName, searchName, records);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Export log search", notes = "Export domain log search.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Path("/searches/{search-name}/export")
    @Produces(MediaType.TEXT_PLAIN)
    public Response exportSearch(@PathParam("search-name")
                                 @ApiParam(value = "Search name", required = true) final String searchName,
                                 @QueryParam("filename") @DefaultValue("")
                                 @ApiParam(value = "Output filename", required = false) String filename,
                                 @QueryParam("x-js-load-complete") @DefaultValue("") String loadCompleteToken,
                                 @Context UriInfo uriInfo
    ) throws RestOperationException {

        assertAuthenticated();
        assertRequestValid(searchName);
        try {
            // Integer.MAX_VALUE as the record count asks for the whole search result, which is
            // held in memory as one string before any byte is streamed.
            final String data = managementService.getLogSearchResult(domainName, searchName, Integer.MAX_VALUE);
            // A 200 response is built for every successful fetch; only its headers and cookie vary
            // with the query parameters.
            Response.ResponseBuilder builder = Response.ok();
            // With no filename the response carries no content-disposition header and no cookie,
            // even if a load-complete token was given.
            if (!filename.isEmpty()) {
                builder.header(HEADER_NAME, ContentDisposition.type(DISPOSITION_TYPE).fileName(filename).build());
                // The cookie is named by the caller's token and carries a null value; it is only
                // added alongside a filename.
                if (!loadCompleteToken.isEmpty())
                    builder.cookie(new NewCookie(new Cookie(loadCompleteToken, null)));
            }
            // The anonymous StreamingOutput captures the final data string. Its write runs later,
            // when the framework serialises the entity, so exceptions thrown there bypass this
            // method's catch and operationException.
            return builder.entity(new StreamingOutput() {

                public void write(OutputStream output) throws IOException, WebApplicationException {
                    try {
                        // Encodes the whole result in exportCharset and writes it in a single
                        // call.
                        output.write(data.getBytes(exportCharset));
                    } finally {
                        // Closing in finally ends the stream even when encoding or writing fails.
                        output.close();
                    }
                }
            }).build();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Start log search", notes = "Starts domain log search.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @POST
    @Path("/searches/{search-name}/start")
    public void searchStart(@PathParam("search-name")
                            @ApiParam(value = "Search name", required = true) String searchName) throws RestOperationException {
        assertAuthenticated();
        // searchName is validated before the try, as in the export and delete endpoints.
        assertRequestValid(searchName);
        try {
            // Only starts the named search; its results are read later through the result or
            // export endpoints.
            managementService.startLogSearch(domainName, searchName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Delete log search", notes = "Deletes domain log search.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @DELETE
    @Path("/searches/{search-name}")
    public void searchDelete(@PathParam("search-name")
                             @ApiParam(value = "Search name", required = true) String searchName) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(searchName);
        try {
            // The search is removed before any report is looked at, so if this removal throws, no
            // report is deleted.
            managementService.deleteLogSearch(domainName, searchName);
            // Each report naming this search is then deleted. Calling equals on searchName means a
            // report without a search name simply never matches. If one deletion fails, the
            // reports already deleted stay deleted and the rest are skipped.
            for (Report report : managementService.getReports(domainName)) {
                if (searchName.equals(report.getSearchName()))
                    managementService.deleteReport(domainName, report.getName());
            }
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Get Syslog server", notes = "Obtains Syslog service descriptor.", responseClass = "com.elrorio.inet.mft.subsystems.audit.syslog.SyslogServiceDescriptor")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Path("/syslog")
    @Produces(MediaType.APPLICATION_JSON)
    public ServiceDescriptor syslogService() throws RestOperationException {
        // Overloaded with the PUT below; the framework tells the two apart by HTTP method and by
        // the request body parameter.
        assertAuthenticated();
        try {
            return serviceDescriptorOf(SyslogServiceDescriptor.class);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Set Syslog server", notes = "Sets Syslog service descriptor.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @PUT
    @Path("/syslog")
    @Consumes(MediaType.APPLICATION_JSON)
    public void syslogService(@ApiParam(value = "Descriptor", required = true) SyslogServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        try {
            // Same swap as the log service setter: the currently registered Syslog descriptor and
            // the submitted one both go to replaceService.
            replaceService(serviceDescriptorOf(SyslogServiceDescriptor.class), descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Get service configuration", notes = "Obtains log service configuration.", responseClass = "com.elrorio.inet.mft.management.descriptors.LogConfiguration")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Path("/config")
    @Produces(MediaType.APPLICATION_JSON)
    public LogConfiguration configuration() throws RestOperationException {
        assertAuthenticated();
        try {
            // Reads through serviceConfigurationOf, while the setter below writes straight through
            // managementService.
            return serviceConfigurationOf(LogConfiguration.class);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Set service configuration", notes = "Sets log service configuration.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @PUT
    @Path("/config")
    @Consumes(MediaType.APPLICATION_JSON)
    public void configure(@ApiParam(value = "Configuration", required = true) LogConfiguration configuration) throws RestOperationException {
        assertAuthenticated();
        try {
            // The submitted configuration is stored for this domain as given; no request check
            // runs first.
            managementService.setServiceConfiguration(domainName, configuration);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }


}
