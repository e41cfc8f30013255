/*
 * Serves the REST root for domains, with endpoints to list domain names, store a domain
 * descriptor, and read, delete or describe a domain. Other endpoints start, stop, pause and resume
 * a domain or return its statistics. Each endpoint checks authentication and, where the path has a
 * domain name, validates it before calling the management service; anything thrown inside the try
 * goes through operationException. Storing checks each requested service against the server
 * parameters, then adds the allowed default services and the server's default configurations, and
 * only then passes the descriptor to the service. The remaining methods are sub-resource locators
 * that validate the domain name and build a per-domain resource object for the rest of the path.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.AddressBookServiceDescriptor;
import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.DropZoneServiceDescriptor;
import com.elrorio.inet.mft.ServerParameters;
import com.elrorio.inet.mft.TradingPartnerServiceDescriptor;
import com.elrorio.inet.mft.WebThemeServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.AccountAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DirectoryMonitorServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.EventServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.IPAccessServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.PasswordServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ReportServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.StatisticsServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.ErrorCode;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

public class DomainResource extends com.elrorio.inet.mft.subsystems.management.web.rest.AbstractResource {

    /**
     * Message format for the rejection built in assertServiceAllowed, where String.format fills it
     * with the service descriptor's simple class name and then the license type; it is computed
     * once when the class loads.
     */
    private static final String serviceNotAllowedFormat = decode("");
    /**
     * Services offered to every stored domain. The array holds the full set, and addDefaults
     * filters it on each request against the server parameters, so only allowed entries are added.
     * The same thirteen instances are passed to addServiceDescriptor on every store.
     */
    private static final ServiceDescriptor[] DEFAULT_SERVICES = new ServiceDescriptor[] {
        new StatisticsServiceDescriptor(),
        new ReportServiceDescriptor(),
        new ResourceServiceDescriptor(),
        new EventServiceDescriptor(),
        new AccountAuthenticationServiceDescriptor(),
        new IPAccessServiceDescriptor(),
        new DirectoryMonitorServiceDescriptor(),
        new PasswordServiceDescriptor(),
        new AccountTemplateServiceDescriptor(),
        new DropZoneServiceDescriptor(),
        new WebThemeServiceDescriptor(),
        new TradingPartnerServiceDescriptor(),
        new AddressBookServiceDescriptor()
    };

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        // toCharArray returns a fresh array, so the loop rewrites a copy and the argument string
        // stays unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five on the character index: characters 0, 5 and 10 share
            // one key, characters 1, 6 and 11 the next, and so on.
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 18;
                    break;
            }
            // The XOR of two values below 65536 stays in char range, so the cast back to char
            // loses nothing.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the string pool's canonical instance, so equal results share one String
        // object.
        return new String(chars).intern();
    }

    /**
     * Unlike the per-domain resources, this one gets no domain name; each endpoint takes it from
     * its own path instead.
     */
    public DomainResource(ManagementService managementService) {
        super(managementService);
    }

    @GET
    @Produces("application/json")
    @ApiOperation(
        value = "Get domain names",
        notes = "Obtains available domains.",
        responseClass = "[Ljava.lang.String;"
    )
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")
    })
    public String[] names() throws RestOperationException {
        // This call sits outside the try, so an authentication failure is thrown as is instead of
        // passing through operationException; every endpoint in this class keeps that order.
        assertAuthenticated();
        try {
            // No name check is made here because the request carries no domain name.
            return managementService.getDomainNames();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Consumes("application/json")
    @ApiOperation(
        value = "Store domain",
        notes = "Stores the domain.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")
    })
    public void store(@ApiParam(value = "Domain descriptor", required = true) DomainDescriptor descriptor)
        throws RestOperationException {
        assertAuthenticated();
        try {
            // The server parameters are fetched once and used by both the permission check and the
            // defaults step, so both judge the request against the same object.
            ServerParameters serverParameters = managementService.getServerParameters();
            // Runs before addDefaults and storeDomain, so a request naming any disallowed service
            // fails before the descriptor is changed or stored. Because it throws inside the try,
            // its RestOperationException is caught by the Throwable handler and also passes
            // through operationException.
            assertServiceAllowed(descriptor, serverParameters);
            // Changes the incoming descriptor in place. Defaults are added only after the check,
            // so they are never tested by assertServiceAllowed; addDefaults filters them instead.
            addDefaults(descriptor, serverParameters);
            managementService.storeDomain(descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Produces("application/json")
    @ApiOperation(
        value = "Get domain",
        notes = "Obtains the domain data.",
        responseClass = "com.elrorio.inet.mft.management.descriptors.DomainDescriptor"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{domain-name}")
    public DomainDescriptor get(@PathParam("domain-name")
                                    @ApiParam(value = "Domain name", required = true) String domainName)
        throws RestOperationException {
        assertAuthenticated();
        // The name is validated before the try, so a rejected name reaches the client without
        // passing through operationException.
        assertRequestValid(domainName);
        try {
            return managementService.getDomain(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @ApiOperation(
        value = "Delete domain",
        notes = "Deletes the domain.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{domain-name}")
    public void delete(@PathParam("domain-name")
                           @ApiParam(value = "Domain name", required = true) String domainName)
        throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(domainName);
        try {
            managementService.deleteDomain(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @ApiOperation(
        value = "Set domain description",
        notes = "Sets the domain description.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    @Produces("text/plain")
    @Path("/{domain-name}")
    public void setDescription(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName,
                               @ApiParam(value = "Domain description", required = true) String description)
        throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(domainName);
        try {
            managementService.setDomainDescription(domainName, description);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @ApiOperation(
        value = "Start domain",
        notes = "Starts the domain.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{domain-name}/start")
    public void start(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName)
        throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(domainName);
        try {
            managementService.startDomain(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }

    }

    @POST
    @ApiOperation(
        value = "Stop domain",
        notes = "Stops the domain.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{domain-name}/stop")
    public void stop(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName)
        throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(domainName);
        try {
            managementService.stopDomain(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @ApiOperation(
        value = "Pause domain",
        notes = "Pauses the domain.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{domain-name}/pause")
    public void pause(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName)
        throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(domainName);
        try {
            managementService.pauseDomain(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @ApiOperation(
        value = "Resume domain",
        notes = "Resumes the domain.",
        responseClass = "void"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{domain-name}/resume")
    public void resume(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName)
        throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(domainName);
        try {
            managementService.resumeDomain(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Produces("application/json")
    @ApiOperation(
        value = "Get domain statistics",
        notes = "Obtains the domain statistics.",
        responseClass = "com.elrorio.inet.mft.DomainStatistics"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })
    @Path("/{domain-name}/statistics")
    public DomainStatistics statistics(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName)
        throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(domainName);
        try {
            // The returned statistics object is written as JSON, as the @Produces annotation
            // declares.
            return managementService.getDomainStatistics(domainName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * This method has no HTTP method annotation, so JAX-RS treats it as a sub-resource locator and
     * sends the rest of the path to the returned object, which is built new for each request. None
     * of the locators call assertAuthenticated; that is left to the sub-resource methods, as
     * DirectoryMonitorsResource does in each of its own.
     */
    @Path("/{domain-name}/connections")
    public ConnectionsResource connections(@PathParam("domain-name")
                                               @ApiParam(value = "Domain name", required = true) String domainName) {
        // The name check runs before the sub-resource is created, so an invalid name never reaches
        // a per-domain resource. Every locator below repeats this check-then-construct pattern,
        // passing the same two arguments.
        assertRequestValid(domainName);
        return new ConnectionsResource(domainName, managementService);
    }

    @Path("/{domain-name}/services")
    public ServiceResource services(@PathParam("domain-name")
                                    @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new ServiceResource(domainName, managementService);
    }

    @Path("/{domain-name}/logging")
    public LoggingResource logging(@PathParam("domain-name")
                                       @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new LoggingResource(domainName, managementService);
    }

    @Path("/{domain-name}/reports")
    public ReportsResource reports(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new ReportsResource(domainName, managementService);
    }

    @Path("/{domain-name}/datastore")
    public DatastoreResource datastore(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new DatastoreResource(domainName, managementService);
    }

    @Path("/{domain-name}/accounts")
    public AccountResource accounts(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new AccountResource(domainName, managementService);
    }

    @Path("/{domain-name}/account-templates")
    public AccountTemplateResource accountTemplates(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new AccountTemplateResource(domainName, managementService);
    }

    /**
     * Triggers and the trigger service are separate mounts, served by TriggersResource and
     * TriggerServiceResource respectively.
     */
    @Path("/{domain-name}/triggers")
    public TriggersResource triggers(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new TriggersResource(domainName, managementService);
    }

    @Path("/{domain-name}/trigger-service")
    public TriggerServiceResource triggerService(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new TriggerServiceResource(domainName, managementService);
    }

    @Path("/{domain-name}/authentication")
    public AuthenticationResource authentications(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new AuthenticationResource(domainName, managementService);
    }

    @Path("/{domain-name}/groups")
    public GroupsResource groups(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new GroupsResource(domainName, managementService);
    }

    @Path("/{domain-name}/as2")
    public AS2MessageResource as2Resource(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new AS2MessageResource(domainName, managementService);
    }

    /**
     * The access-rules path segment maps to IpAccessResource.
     */
    @Path("/{domain-name}/access-rules")
    public IpAccessResource ipAccessRules(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new IpAccessResource(domainName, managementService);
    }

    @Path("/{domain-name}/time-access")
    public TimeAccessResource timeAccess(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new TimeAccessResource(domainName, managementService);
    }

    @Path("/{domain-name}/banned-files")
    public BannedFilesResource bannedFiles(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new BannedFilesResource(domainName, managementService);
    }

    /**
     * The compliance path segment maps to PasswordComplianceResource.
     */
    @Path("/{domain-name}/compliance")
    public PasswordComplianceResource passwordCompliance(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new PasswordComplianceResource(domainName, managementService);
    }

    @Path("/{domain-name}/dlp-rules")
    public DataLossPreventionResource dlpRules(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new DataLossPreventionResource(domainName, managementService);
    }

    @Path("/{domain-name}/restrictions")
    public RestrictionsResource restrictions(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new RestrictionsResource(domainName, managementService);
    }

    @Path("/{domain-name}/reverse-proxies")
    public ReverseProxyResource reverseProxies(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new ReverseProxyResource(domainName, managementService);
    }

    @Path("/{domain-name}/contacts")
    public ContactsResource contacts(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new ContactsResource(domainName, managementService);
    }

    /**
     * Mounts DirectoryMonitorsResource, giving paths such as
     * /{domain-name}/dir-monitors/{monitor-name}/run.
     */
    @Path("/{domain-name}/dir-monitors")
    public DirectoryMonitorsResource directoryMonitors(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new DirectoryMonitorsResource(domainName, managementService);
    }

    /**
     * Configuration for the directory monitor service is served by a separate resource from the
     * monitors themselves, under its own path segment.
     */
    @Path("/{domain-name}/dir-monitors-config")
    public DirectoryMonitorServiceConfigurationResource directoryMonitorsConfiguration(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new DirectoryMonitorServiceConfigurationResource(domainName, managementService);
    }

    @Path("/{domain-name}/drop-zones")
    public DropZoneResource dropZones(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new DropZoneResource(domainName, managementService);
    }

    /**
     * The web-themes path segment maps to UrlBrandingResource.
     */
    @Path("/{domain-name}/web-themes")
    public UrlBrandingResource webThemes(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new UrlBrandingResource(domainName, managementService);
    }

    @Path("/{domain-name}/trading-partners")
    public TradingPartnerResource tradingPartners(@PathParam("domain-name") @ApiParam(value = "Domain name", required = true) String domainName) {
        assertRequestValid(domainName);
        return new TradingPartnerResource(domainName, managementService);
    }

    /**
     * Walks every service the request asks for and throws at the first one whose descriptor class
     * the server parameters do not allow. The test is by class, so two descriptors of the same
     * class get the same answer. If the list is empty or every entry is allowed, the method
     * returns and the store goes on.
     */
    private void assertServiceAllowed(DomainDescriptor descriptor, ServerParameters serverParameters) {
        for (ServiceDescriptor serviceDescriptor : descriptor.getServiceDescriptors()) {
            if (!serverParameters.allowsDescriptor(serviceDescriptor.getClass())) {
                String serviceDescriptorName = serviceDescriptor.getClass().getSimpleName();
                // The license type is read only while building a rejection, so it is fetched at
                // most once per call.
                String licenseType = serverParameters.getLicense().getType();
                // The rejection carries ErrorCode.NO_PERMISSIONS along with the formatted message.
                throw new RestOperationException(ErrorCode.NO_PERMISSIONS,
                    String.format(serviceNotAllowedFormat, serviceDescriptorName, licenseType), "");
            }
        }
    }

    /**
     * Adds each default service whose class is allowed; for example, a server that allows every
     * class except the trading-partner descriptor gets twelve of the thirteen. Whether an entry
     * already present in the request ends up duplicated depends on addServiceDescriptor.
     */
    private void addDefaults(DomainDescriptor descriptor, ServerParameters serverParameters) {
        for (ServiceDescriptor serviceDescriptor : DEFAULT_SERVICES) {
            if (serverParameters.allowsDescriptor(serviceDescriptor.getClass())) {
                descriptor.addServiceDescriptor(serviceDescriptor);
            }
        }

        // Runs on every store after the loop, whichever services were added, and passes the
        // server's default configurations to the descriptor through setConfigurations.
        descriptor.setConfigurations(serverParameters.getDefaultConfigurations());
    }

}
