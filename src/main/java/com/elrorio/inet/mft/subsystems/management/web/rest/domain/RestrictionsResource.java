/*
 * Serves a domain's restriction settings (connection, transfer and size limits plus account and IP
 * authorization) as JSON over REST. GET returns the domain's descriptors for twelve fixed service
 * descriptor classes. PUT loads the named domain, returns 404 if it is absent, then for each of
 * the same twelve classes pairs the domain's current descriptor with the request entry of that
 * exact class and hands both to replaceService. Both endpoints call assertAuthenticated before
 * their try block and pass any Throwable from inside it to operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.management.descriptors.AccountAuthorizationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.IPAuthorizationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxConcurrentConnectionsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxDownloadsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxFileDownloadSizeServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxFileUploadSizeServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxIPConnectionsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxSessionDownloadsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxSessionUploadsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxTransfersServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxUploadsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.MaxUserConnectionsServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class RestrictionsResource extends AbstractResource {

    public RestrictionsResource(String domainName, ManagementService sms) {
        super(domainName, sms);
    }

    /**
     * The descriptor classes are passed to findServiceDescriptors in one call, so the response
     * holds only these twelve restriction kinds and no other service descriptors of the domain.
     */
    @GET
    @Produces("application/json")
    @ApiOperation(value = "Get restrictions", notes = "Obtains domain restrictions.", responseClass = "[Lcom.elrorio.inet.mft.management.descriptors.ServiceDescriptor;")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public ServiceDescriptor[] get() {
        // Runs outside the try, so an authentication failure propagates as thrown and is not
        // passed to operationException.
        assertAuthenticated();
        try {
            // This class list must match the replaceService calls in set; a class present in only
            // one of them could be read but not written, or the reverse.
            return domainDescriptor().findServiceDescriptors(MaxConcurrentConnectionsServiceDescriptor.class, MaxIPConnectionsServiceDescriptor.class,
                    MaxUserConnectionsServiceDescriptor.class, MaxSessionDownloadsServiceDescriptor.class,
                    MaxSessionUploadsServiceDescriptor.class, MaxFileDownloadSizeServiceDescriptor.class,
                    MaxFileUploadSizeServiceDescriptor.class, MaxDownloadsServiceDescriptor.class, MaxUploadsServiceDescriptor.class,
                    MaxTransfersServiceDescriptor.class, AccountAuthorizationServiceDescriptor.class, IPAuthorizationServiceDescriptor.class);
        } catch (Throwable e) {
            // Catching Throwable means runtime errors thrown by the lookup also leave as whatever
            // operationException builds.
            throw operationException(e);
        }
    }

    @PUT
    @Consumes("application/json")
    @ApiOperation(value = "Set restrictions", notes = "Sets domain restrictions.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void set(@ApiParam(value = "Descriptor", required = true) ServiceDescriptor[] source) {
        // Sits before the try, so an authentication failure bypasses operationException.
        assertAuthenticated();
        try {
            // The target is fetched by domain name from the management service on every call, and
            // a null result means the domain does not exist.
            DomainDescriptor targetDescriptor = managementService.getDomain(domainName);
            if (targetDescriptor == null) {
                // This is thrown inside the try, so the catch below also hands it to
                // operationException.
                throw new WebApplicationException(Response.Status.NOT_FOUND);
            }

            // The twelve replacements run in this order and stop at the first exception, so
            // classes after a failing one are left as they were.
            replaceService(targetDescriptor, source, MaxConcurrentConnectionsServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxIPConnectionsServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxUserConnectionsServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxSessionDownloadsServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxSessionUploadsServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxFileDownloadSizeServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxFileUploadSizeServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxDownloadsServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxUploadsServiceDescriptor.class);
            replaceService(targetDescriptor, source, MaxTransfersServiceDescriptor.class);
            replaceService(targetDescriptor, source, AccountAuthorizationServiceDescriptor.class);
            replaceService(targetDescriptor, source, IPAuthorizationServiceDescriptor.class);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * Looks up one descriptor class on both sides, the domain's current entry and the request's
     * entry, and passes the pair to the two-argument replaceService.
     */
    private <T extends ServiceDescriptor> void replaceService(DomainDescriptor target, ServiceDescriptor[] source, Class<T> clazz) throws ManagementService.ManagerException {
        ServiceDescriptor targetDescriptor = target.findServiceDescriptor(clazz);
        // Null when the request array has no element of exactly this class, so a request omitting
        // a restriction still passes the null on to replaceService.
        ServiceDescriptor sourceDescriptor = descriptorOf(clazz, source);
        replaceService(targetDescriptor, sourceDescriptor);
    }

    // Matches the exact class only, subclasses are not considered.
    private <T extends ServiceDescriptor> T descriptorOf(Class<T> clazz, ServiceDescriptor[] source) {
        // Scans in array order and returns the first match, so if the request holds two
        // MaxUploadsServiceDescriptor objects only the first is used.
        for (ServiceDescriptor descriptor : source) {
            if (descriptor.getClass().equals(clazz)) {
                return (T) descriptor;
            }
        }
        // Reached when no element's runtime class equals clazz, including an empty array.
        return null;
    }

}
