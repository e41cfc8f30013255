/*
 * Reads and replaces a domain's authentication-related service descriptors: the main
 * authentication service, phone factor and web SSO, each at its own sub-path. GET endpoints return
 * whatever serviceDescriptorOf finds for the type, without substituting a default. PUT endpoints
 * hand the current and new descriptors to replaceService. The test endpoint accepts a descriptor
 * plus optional credentials as multipart form data and asks managementService to try it. A
 * database-backed descriptor first has the class-level statementType set on it. Every endpoint
 * calls assertAuthenticated before its try, and failures inside the try go through
 * operationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.management.descriptors.AuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DBAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.phone.phonefactor.PFServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.sso.WebSsoAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.sun.jersey.multipart.FormDataParam;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

public class AuthenticationResource extends AbstractResource {

    /**
     * domainName is kept by the base class and selects which domain's descriptors
     * serviceDescriptorOf and replaceService work on.
     */
    public AuthenticationResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get authentication service",
        notes           = "Obtains authentication service descriptor.",
        responseClass   = "com.elrorio.inet.mft.management.descriptors.AuthenticationServiceDescriptor"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public AuthenticationServiceDescriptor get() throws RestOperationException {
        assertAuthenticated();
        try {
            // No null fallback is applied here, unlike BannedFilesResource.get, so an absent
            // descriptor is returned as null.
            return serviceDescriptorOf(AuthenticationServiceDescriptor.class);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Set authentication service",
        notes           = "Sets authentication service descriptor.",
        responseClass   = "void"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public void set(
        @ApiParam(
            value       = "Descriptor",
            required    = true                
        )        
        AuthenticationServiceDescriptor newDescriptor
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            // The current descriptor is fetched just before the call and passed alongside the new
            // one; it may be null when the domain has none configured.
            replaceService(
                serviceDescriptorOf(AuthenticationServiceDescriptor.class), 
                newDescriptor
            );
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @Path("/test")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @ApiOperation(
        value           = "Test authentication service",
        notes           = "Tests the authentication service.",
        responseClass   = "void"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public void test(
        @FormDataParam("descriptor") @ApiParam(
            value       = "Service descriptor",
            required    = true                
        )        
        AuthenticationServiceDescriptor serviceDescriptor,
        @FormDataParam("login") @ApiParam(
            value       = "User login",
            required    = false                
        )        
        @DefaultValue("") String login,
        @FormDataParam("password") @ApiParam(
            value       = "Password",
            required    = false                
        )        
        @DefaultValue("") String password,
        @FormDataParam("ip") @ApiParam(
            value       = "Client IP",
            required    = false                
        )        
        @DefaultValue("") String ip
    ) throws RestOperationException {
        assertAuthenticated();
        // All four inputs, including the descriptor, are checked before the try, so invalid input
        // never reaches the test.
        assertRequestValid(serviceDescriptor, login, password, ip);
        try {
            // Only DBAuthenticationServiceDescriptor instances get statementType overwritten, and
            // the change is made on the submitted descriptor object before the test. Other
            // descriptor types are tested exactly as sent.
            if (serviceDescriptor instanceof DBAuthenticationServiceDescriptor) {
                ((DBAuthenticationServiceDescriptor) serviceDescriptor).setStatementType(statementType);
            }
            // The descriptor is only tested here; nothing in this method stores it for the domain.
            managementService.testAuthenticationService(serviceDescriptor, login, password, ip);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }    

    @GET
    @Path("/phone-factor")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get phone factor service",
        notes           = "Obtains phone factor service descriptor.",
        responseClass   = "com.elrorio.inet.mft.subsystems.authentication.phone.phonefactor.PFServiceDescriptor"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public PFServiceDescriptor phoneFactor() throws RestOperationException {
        assertAuthenticated();
        try {
            return serviceDescriptorOf(PFServiceDescriptor.class);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Path("/phone-factor")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Set phone factor service",
        notes           = "Sets phone factor service descriptor.",
        responseClass   = "void"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public void phoneFactor(
        @ApiParam(
            value       = "Descriptor",
            required    = true                
        )        
        PFServiceDescriptor newDescriptor
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            replaceService(
                serviceDescriptorOf(PFServiceDescriptor.class),
                newDescriptor
            );
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/web-sso")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get web SSO service",
        notes           = "Obtains web SSO service descriptor.",
        responseClass   = "com.elrorio.inet.mft.subsystems.authentication.sso.WebSsoAuthenticationServiceDescriptor"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public WebSsoAuthenticationServiceDescriptor webSso() throws RestOperationException {
        assertAuthenticated();
        try {
            // As with the other getters, the descriptor is returned without a default when none is
            // configured.
            return serviceDescriptorOf(WebSsoAuthenticationServiceDescriptor.class);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Path("/web-sso")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Set web SSO service",
        notes           = "Sets web SSO service descriptor.",
        responseClass   = "void"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public void webSso(
        @ApiParam(
            value       = "Descriptor",
            required    = true                
        )        
        WebSsoAuthenticationServiceDescriptor newDescriptor
    ) throws RestOperationException {
        assertAuthenticated();
        try {
            replaceService(
                serviceDescriptorOf(WebSsoAuthenticationServiceDescriptor.class),
                newDescriptor
            );
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * The field is declared after test() but is still assigned by its static initializer during
     * class initialisation, before any instance method can run.
     */
    private static final String statementType;

    // XOR-decodes the statement type applied to database descriptors under test
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key for each character is chosen by its index modulo 5, so the five keys repeat
            // in a cycle along the string.
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        statementType = new String(chars).intern();
    }

}
