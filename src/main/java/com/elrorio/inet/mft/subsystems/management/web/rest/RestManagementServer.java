/*
 * Serves the server's management API as JSON under /management, with Swagger annotations
 * describing each operation. JAX-RS builds an instance with the servlet request and a
 * ManagementService injected through @Context. Every operation method first runs
 * assertAuthenticated. Direct handlers then delegate one call to the service and turn any
 * Throwable into a logged RestOperationException. Locator methods instead hand the rest of the
 * path to a nested resource built around the same service, or around the servlet context in one
 * case. Error texts, the logger name and the request log prefix all come from the static strings
 * table, which decode fills at class load.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.Administrator;
import com.elrorio.inet.mft.DomainsAutoStart;
import com.elrorio.inet.mft.JmxServiceConfiguration;
import com.elrorio.inet.mft.ManagementAccessServiceConfiguration;
import com.elrorio.inet.mft.ManagementWebServerConfiguration;
import com.elrorio.inet.mft.SelfRegistrationServiceDescriptor;
import com.elrorio.inet.mft.ServerManagementServiceConfiguration;
import com.elrorio.inet.mft.ServerParameters;
import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.WebServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.domain.DomainResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.keys.CertificateManagementResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.keys.KeyManagementResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.settings.DbDriversResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.settings.DocumentViewerServiceResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.settings.EmailServiceResource;
import com.elrorio.inet.mft.subsystems.management.web.rest.settings.FailoverServiceResource;
import com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.jaxrs.JavaHelp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

/**
 * RESTful management server interface.
 */
@Path("/management")
@Api(value = "/management", description = "Server management operations")
@Produces(MediaType.APPLICATION_JSON)
public class RestManagementServer extends JavaHelp {

    /**
     * Kept for the session checks in assertAuthenticated and for the FINEST request log written by
     * the constructor.
     */
    private final HttpServletRequest request;
    /**
     * Every direct handler delegates to this service, and most locators pass it to the resource
     * they build. A null value is allowed at construction, and assertAuthenticated then reports it
     * as NOT_AUTHENTICATED before any call could reach it.
     */
    private final ManagementService managementService;
    /**
     * Looked up by the name in strings[2]. Static initialization fills strings before any
     * constructor runs, so that name is always ready here.
     */
    private final Logger logger;
    /**
     * Filled once at class load by running each entry through decode. Index 0 and 1 are the
     * session and authentication error texts, 2 is the logger name, 3 is the failure warning and 4
     * is the request log prefix. Reordering the entries would silently change all five uses.
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Reverses the XOR obfuscation applied to the message strings.
     */
    private static String decode(String encoded) {
        // toCharArray returns a fresh array, so the loop edits its own copy and never the
        // argument.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character's position modulo five, so it cycles with a
            // period of five. For example, index 7 gives 7 % 5 = 2, which selects key 39, and
            // index 10 gives 0, which selects 82 again. An empty input skips the loop entirely.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 5;
                    break;
            }
            // The ^ operator promotes to int, so the cast back to char is required. Every key is
            // below 128, so only the low seven bits of a character can change. XOR with the same
            // key undoes itself, so running decode twice on a string returns the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern hands back the pooled canonical instance, so equal results share one String
        // object.
        return new String(chars).intern();
    }

    public RestManagementServer(
        @Context HttpServletRequest request,
        @Context ManagementService managementService) {
        this.request = request;
        this.managementService = managementService;
        // The logger must be assigned before logRequest runs, because logRequest reads it.
        this.logger = Logger.getLogger(strings[2]);
        // Logging happens during construction, before any authentication check. Requests that
        // later fail with SESSION_EXPIRED or NOT_AUTHENTICATED are therefore still recorded at
        // FINEST.
        logRequest();
    }

    @GET
    @Path("/server/management-service/configuration")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get server management service configuration",
        notes = "Obtains server management service configuration.",
        responseClass = "com.elrorio.inet.mft.ServerManagementServiceConfiguration"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public ServerManagementServiceConfiguration getServerManagementServiceConfiguration() throws RestOperationException {
        // This call sits outside the try. Its RestOperationException therefore reaches the client
        // with its own error code, instead of being logged as a failure and rewrapped by
        // operationException.
        assertAuthenticated();
        try {
            // The result goes back as returned by the service and is serialized to JSON.
            return managementService.getServerManagementServiceConfiguration();
        } catch (Throwable t) {
            // The catch takes Throwable, so Errors and unchecked exceptions are also logged at
            // WARNING and converted. The client never sees a raw exception from the service.
            throw operationException(t);
        }
    }

    @PUT
    @Path("/server/management-service/configuration")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set server management service configuration",
        notes = "Sets server management service configuration.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setServerManagementServiceConfiguration(
        @ApiParam(value = "Server management service configuration", required = true)
        ServerManagementServiceConfiguration configuration
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // The body is passed through exactly as JSON deserialization produced it, with no null
            // or content check at this layer. Validation and failures are up to the service, and
            // failures come back through operationException.
            managementService.setServerManagementServiceConfiguration(configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/server/parameters")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get server parameters",
        notes = "Obtains server parameters.",
        responseClass = "com.elrorio.inet.mft.ServerParameters"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public ServerParameters getServerParameters() throws RestOperationException {
        assertAuthenticated();
        try {
            // A read-only operation with the same check-delegate-wrap shape as the configuration
            // getters.
            return managementService.getServerParameters();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/server/statistics")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get server statistics",
        notes = "Obtains server statistics.",
        responseClass = "com.elrorio.inet.mft.ServerStatistics"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public ServerStatistics getServerStatistics(@Context ServletContext servletContext) throws RestOperationException {
        assertAuthenticated();
        try {
            // This object is the one the service returned, and it is modified in place before
            // being sent.
            ServerStatistics statistics = managementService.getServerStatistics();
            // The service does not supply the management connection count. It is read from the
            // SessionCount object stored in the servlet context under
            // ContextParameter.SESSION_COUNT and written onto the statistics. A missing entry or
            // an object of the wrong type fails here inside the try, so it reaches the client as a
            // wrapped error rather than as partial statistics.
            statistics.setManagementConnections(((SessionCount) ContextParameter.SESSION_COUNT.of(servletContext))
                    .currentSessions());
            return statistics;
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/administrators")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get server administrators",
        notes = "Obtains server administrators.",
        responseClass = "[com.elrorio.inet.mft.Administrator;"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public Administrator[] getAdministrators() throws RestOperationException {
        assertAuthenticated();
        try {
            Set<Administrator> administrators = managementService.getAdministrators();
            // The array is presized to the set's size, so toArray fills it directly. Element order
            // follows the set's iteration order, and the client should not rely on it.
            return administrators.toArray(new Administrator[administrators.size()]);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/administrators")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set server administrators",
        notes = "Sets server administrators.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setAdministrators(
        @ApiParam(value = "Administrators", required = true)
        Administrator[] administrators
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // The HashSet collapses entries that are equal by Administrator's equals and hashCode,
            // so duplicates in the request count once. A null array makes Arrays.asList throw
            // NullPointerException inside the try, which is logged and wrapped like any other
            // failure.
            managementService.setAdministrators(new HashSet<Administrator>(Arrays.asList(administrators)));
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * This is a sub-resource locator with no HTTP method annotation, so JAX-RS sends the rest of
     * the path to the returned object. Authentication is checked once here, before any nested
     * handler runs. Failures while building the resource are not wrapped by operationException.
     */
    @Path("/keys")
    public KeyManagementResource keys() throws RestOperationException {
        assertAuthenticated();
        return new KeyManagementResource(managementService);
    }

    @Path("/certificates")
    public CertificateManagementResource certificates() throws RestOperationException {
        assertAuthenticated();
        // The certificate resource is built around the same service, so both key and certificate
        // operations act on one backend.
        return new CertificateManagementResource(managementService);
    }

    @GET
    @Path("/key-usage/{alias}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Check key usage",
        notes = "Checks if the specified key is used.",
        responseClass = "boolean"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public boolean isKeyUsed(
        @PathParam("alias") @ApiParam(value = "Key alias", required = true)
        String alias
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // The alias is one path segment; JAX-RS URL-decodes it by default before it gets here.
            // The boolean goes back as the whole JSON response body.
            return managementService.isKeyUsed(alias);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/searching-service/configuration")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get searching service configuration",
        notes = "Obtains searching service configuration.",
        responseClass = "com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public SearchingServiceConfiguration getSearchingServiceConfiguration() throws RestOperationException {
        assertAuthenticated();
        try {
            // The return type lives in the searching subsystem package, not the core configuration
            // package like the others.
            return managementService.getSearchingServiceConfiguration();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/searching-service/configuration")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set searching service configuration",
        notes = "Sets searching service configuration.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setSearchingServiceConfiguration(
        @ApiParam(value = "Searching service configuration", required = true)
        SearchingServiceConfiguration configuration
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // A setter with no body check, matching the other PUT handlers.
            managementService.setSearchingServiceConfiguration(configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/management-access-service/configuration")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get management access service configuration",
        notes = "Obtains management access service configuration.",
        responseClass = "com.elrorio.inet.mft.ManagementAccessServiceConfiguration"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public ManagementAccessServiceConfiguration getManagementAccessServiceConfiguration() throws RestOperationException {
        assertAuthenticated();
        try {
            // Read path for the management access settings; the PUT below is its write counterpart
            // on the same URL.
            return managementService.getManagementAccessServiceConfiguration();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/management-access-service/configuration")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set management access service configuration",
        notes = "Sets management access service configuration.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setManagementAccessServiceConfiguration(
        @ApiParam(value = "Management access service configuration", required = true)
        ManagementAccessServiceConfiguration configuration
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // An error from the service here is logged and wrapped like every other delegated
            // call.
            managementService.setManagementAccessServiceConfiguration(configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @Path("/email-service")
    public EmailServiceResource emailService() {
        // This locator is not declared with the exception assertAuthenticated declares. It follows
        // the same check-then-build order as keys().
        assertAuthenticated();
        return new EmailServiceResource(managementService);
    }

    @Path("/document-viewer")
    public DocumentViewerServiceResource documentViewerService() {
        assertAuthenticated();
        // Built around the shared service; every nested path under /document-viewer runs only
        // after the check above.
        return new DocumentViewerServiceResource(managementService);
    }

    @Path("/db-drivers")
    public DbDriversResource dbDrivers() {
        assertAuthenticated();
        // A locator with the same pattern and no try, so construction errors propagate unwrapped.
        return new DbDriversResource(managementService);
    }

    @Path("/failover-service")
    public FailoverServiceResource failoverService() {
        assertAuthenticated();
        // Nested failover operations are dispatched to the returned object.
        return new FailoverServiceResource(managementService);
    }

    @GET
    @Path("/web-service/configuration")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get web service configuration",
        notes = "Obtains web service configuration.",
        responseClass = "com.elrorio.inet.mft.WebServiceDescriptor"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public WebServiceDescriptor getWebServiceConfiguration() throws RestOperationException {
        assertAuthenticated();
        try {
            // A WebServiceDescriptor is read rather than a configuration class, and the PUT below
            // accepts the same type.
            return managementService.getWebServiceConfiguration();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/web-service/configuration")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set web service configuration",
        notes = "Sets web service configuration.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setWebServiceConfiguration(
        @ApiParam(value = "Web service configuration", required = true)
        WebServiceDescriptor descriptor
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // The descriptor goes through unchanged.
            managementService.setWebServiceConfiguration(descriptor);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/web-management/configuration")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get web management service configuration",
        notes = "Obtains web management  service configuration.",
        responseClass = "com.elrorio.inet.mft.ManagementWebServerConfiguration "
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public ManagementWebServerConfiguration getManagementWebServerConfiguration() throws RestOperationException {
        assertAuthenticated();
        try {
            // The Swagger responseClass for this operation carries a trailing space; the Java
            // return type is what is actually serialized.
            return managementService.getManagementWebServerConfiguration();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/web-management/configuration")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set web management service configuration",
        notes = "Sets web management service configuration.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setManagementWebServerConfiguration(
        @ApiParam(value = "Web management service configuration", required = true)
        ManagementWebServerConfiguration configuration
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // Writes the configuration through the service; exceptions take the usual wrap path.
            managementService.setManagementWebServerConfiguration(configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/jmx-service/configuration")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get JMX service configuration",
        notes = "Obtains JMX service configuration.",
        responseClass = "com.elrorio.inet.mft.JmxServiceConfiguration"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public JmxServiceConfiguration getJmxServiceConfiguration() throws RestOperationException {
        assertAuthenticated();
        try {
            // A plain delegating getter.
            return managementService.getJmxServiceConfiguration();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/jmx-service/configuration")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set JMX service configuration",
        notes = "Sets JMX service configuration.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setJmxServiceConfiguration(
        @ApiParam(value = "JMX service configuration", required = true)
        JmxServiceConfiguration configuration
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // A plain delegating setter.
            managementService.setJmxServiceConfiguration(configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @Path("/files")
    public FileSystemResource fileSystem(@Context ServletContext servletContext) {
        assertAuthenticated();
        // Unlike every other locator, this one is given the servlet context instead of the
        // management service.
        return new FileSystemResource(servletContext);
    }

    @Path("/domains")
    public DomainResource domains() {
        assertAuthenticated();
        // Domain operations under /domains go to DomainResource with the shared service.
        return new DomainResource(managementService);
    }

    @GET
    @Path("/domains-auto-start")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get domain autostart",
        notes = "Obtains domain autostart information.",
        responseClass = "com.elrorio.inet.mft.DomainsAutoStart"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public DomainsAutoStart getDomainsAutostart() throws RestOperationException {
        assertAuthenticated();
        try {
            // Reads the domain autostart settings; the PUT on the same path replaces them.
            return managementService.getDomainsAutostart();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/domains-auto-start")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set domains autostart",
        notes = "Sets domains autostart information.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setDomainsAutostart(
        @ApiParam(value = "Domains autostart", required = true)
        DomainsAutoStart domainsAutoStart
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // Passed through as deserialized.
            managementService.setDomainsAutostart(domainsAutoStart);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @POST
    @Path("/services/datastore/test")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Test datastore service",
        notes = "Tests the datastore service.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void testDatastoreService(
        @ApiParam(value = "Service descriptor", required = true)
        ServiceDescriptor serviceDescriptor
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // This POST has no response body. A successful return means the service call finished
            // without throwing; a failed test reaches the client as a wrapped
            // RestOperationException.
            managementService.testDatastoreService(serviceDescriptor);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @POST
    @Path("/services/log/test")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Test log service",
        notes = "Tests the log service.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void testLogService(
        @ApiParam(value = "Service descriptor", required = true)
        ServiceDescriptor serviceDescriptor
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // Same contract as the datastore test: success is a normal return, failure is a logged
            // and wrapped exception.
            managementService.testLogService(serviceDescriptor);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @POST
    @Path("/searching-service/index")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Start file indexing",
        notes = "Starts server file indexing.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void startFileIndexing() throws RestOperationException {
        assertAuthenticated();
        try {
            // No request body is read. The handler returns once the service call returns, and
            // whether indexing runs on after that is decided by the service.
            managementService.startFileIndexing();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/registration-service/configuration")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Get registration service configuration",
        notes = "Obtains registration service configuration.",
        responseClass = "com.elrorio.inet.mft.SelfRegistrationServiceDescriptor"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public SelfRegistrationServiceDescriptor getRegistrationServiceConfiguration() throws RestOperationException {
        assertAuthenticated();
        try {
            // A plain delegating getter for the registration settings.
            return managementService.getRegistrationServiceConfiguration();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/registration-service/configuration")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value = "Set registration service configuration",
        notes = "Sets registration service configuration.",
        responseClass = "void"
    )
    @ApiErrors({@ApiError(code = 500, reason = "Server error")})
    public void setRegistrationServiceConfiguration(
        @ApiParam(value = "Registration service configuration", required = true)
        SelfRegistrationServiceDescriptor configuration
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // A plain delegating setter for the registration settings.
            managementService.setRegistrationServiceConfiguration(configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Every operation method calls this first. It checks two conditions in a fixed order, so an
     * expired session is reported even when the service is also null.
     */
    private void assertAuthenticated() throws RestOperationException {
        // Only a request that presented a session id is checked here. The servlet container
        // decides whether that id is still valid. A request with no session id skips this test and
        // falls through to the service check.
        if (request.getRequestedSessionId() != null && !request.isRequestedSessionIdValid()) {
            throw new RestOperationException(ErrorCode.SESSION_EXPIRED, strings[0], "");
        }
        // A null service is the only signal of a missing login that this class checks.
        if (managementService == null) {
            throw new RestOperationException(ErrorCode.NOT_AUTHENTICATED, strings[1], "");
        }
    }

    /**
     * The exception is returned rather than thrown. Call sites can then write throw
     * operationException(t), and the compiler sees that the catch branch ends there.
     */
    private RestOperationException operationException(Throwable t) {
        logError(t);
        // Conversion of the Throwable into a RestOperationException is left entirely to
        // RestOperationException.wrap.
        return RestOperationException.wrap(t);
    }

    private void logRequest() {
        // The guard skips building the concatenated message, which includes the request's
        // toString, whenever FINEST is disabled.
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, strings[4] + request);
        }
    }

    private void logError(Throwable t) {
        if (logger.isLoggable(Level.WARNING)) {
            // The Throwable is passed as the log record's parameter, so handlers that print stack
            // traces will print its trace.
            logger.log(Level.WARNING, strings[3], t);
        }
    }


}
