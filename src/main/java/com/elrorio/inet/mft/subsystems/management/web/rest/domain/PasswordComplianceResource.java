/*
 * Serves a domain's password-compliance settings: reading and replacing the password service
 * descriptor, and checking a candidate password against the domain's rules. Each endpoint calls
 * assertAuthenticated before doing any work. The getter and setter wrap failures with
 * operationException, while the test endpoint turns any failure into a plain-text verdict in a 200
 * response.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.management.descriptors.PasswordServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class PasswordComplianceResource extends AbstractResource {

    /**
     * The two fixed verdict bodies returned by test, decoded once when the class is initialised.
     */
    private static final String FAILURE_TEXT = decode("");
    private static final String SUCCESS_TEXT = decode("");

    public PasswordComplianceResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    // XOR-decodes a string with a key repeating every five characters
    private static String decode(String encoded) {
        // Same XOR scheme as LoggingResource's decode, but the five keys are fixed here, so only
        // the encoded text is passed; position 6, for example, gives 6 % 5 = 1 and uses the case 1
        // key.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so each verdict constant is the pooled String instance.
        return new String(chars).intern();
    }

    @ApiOperation(value = "Get password compliance", notes = "Obtains password service descriptor.", responseClass = "com.elrorio.inet.mft.management.descriptors.PasswordServiceDescriptor")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public PasswordServiceDescriptor get() throws RestOperationException {
        assertAuthenticated();
        try {
            PasswordServiceDescriptor descriptor = serviceDescriptorOf(PasswordServiceDescriptor.class);
            // When no password descriptor is registered, a new default-constructed one is returned
            // instead of null, so the client always gets a descriptor unless an error is thrown.
            return descriptor != null ? descriptor : new PasswordServiceDescriptor();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Set password compliance", notes = "Sets password service descriptor.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public void set(@ApiParam(value = "Descriptor", required = true) PasswordServiceDescriptor descriptor) throws RestOperationException {
        assertAuthenticated();
        try {
            // The currently registered descriptor, which may be the null that get guards against,
            // goes together with the submitted one to replaceService.
            replaceService(serviceDescriptorOf(PasswordServiceDescriptor.class), descriptor);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @ApiOperation(value = "Test password compliance", notes = "Validates the account password compliance.", responseClass = "javax.ws.rs.core.Response")
    @POST
    @Path("/test")
    @Produces(MediaType.TEXT_PLAIN)
    public Response test(@ApiParam(value = "Password", required = true)
                         @FormParam("password") String password,
                         @ApiParam(value = "Account name (login)", required = false)
                         @FormParam("account") @DefaultValue("") String accountName
    ) {
        // Called outside the try, so an authentication failure still propagates as an exception
        // instead of becoming the failure text.
        assertAuthenticated();
        try {
            // accountName defaults to an empty string when the form omits it. A normal return
            // means the password passed, and any Throwable counts as non-compliance.
            managementService.validateAccountPassword(domainName, accountName, password);
            return Response.ok().entity(SUCCESS_TEXT).build();
        } catch (Throwable e) {
            // Failure is reported with status 200 and the failure text, so clients must read the
            // body, not the status, to learn the verdict; the Throwable itself is dropped.
            return Response.ok().entity(FAILURE_TEXT).build();
        }
    }

}
