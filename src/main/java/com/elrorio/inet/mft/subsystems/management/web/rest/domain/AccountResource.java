/*
 * Serves REST operations on the accounts of one domain: listing, reading, creating, copying,
 * updating, changing passwords, deleting and reading transfer quotas. Every endpoint first calls
 * assertAuthenticated. Some endpoints then call assertRequestValid on path or header input. Each
 * then delegates to managementService with the domainName given to the constructor, and any
 * Throwable from the delegated work goes through operationException. The copy, update and
 * changePassword endpoints load the existing account through findAccount, which turns an
 * ACCOUNT_NOT_FOUND error code into Jersey's NotFoundException, so a missing account and other
 * manager failures take different paths.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.management.common.AccountTransferQuota;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode;
import com.elrorio.inet.vfs.Account;
import com.sun.jersey.api.NotFoundException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.net.URI;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public class AccountResource extends AbstractResource {

    private static final String locationMethodName;

    // XOR-decodes the resource method name used to build the created account location
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys, chosen by its index modulo 5, so the
            // keys repeat in a fixed cycle along the string.
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        locationMethodName = new String(chars).intern();
    }

    /**
     * domainName is kept by the base class and scopes every managementService call made by this
     * resource.
     */
    public AccountResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get account infos",
        notes           = "Obtains domain accounts information.",
        responseClass   = "[Lcom.elrorio.inet.mft.AccountInfo;"
    )
    @ApiErrors({
        @ApiError(code = 400, reason = "Bad request"),
        @ApiError(code = 500, reason = "Server error")
    })    
    public AccountInfo[] list() {
        // This call sits outside the try, so an authentication failure propagates as thrown and is
        // not rewrapped by operationException.
        assertAuthenticated();
        try {
            List<AccountInfo> infoList = managementService.getAccountInfos(domainName);
            // The array is presized to the list length, so toArray fills it in place and keeps the
            // list order.
            return infoList.toArray(new AccountInfo[infoList.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/{account-name}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get account",
        notes           = "Obtains the account information.",
        responseClass   = "com.elrorio.inet.vfs.Account"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public Account get(
        @ApiParam(
            value       = "Account name (login)",
            required    = true                
        )        
        @PathParam("account-name") String accountName
    ) {
        assertAuthenticated();
        // Validation runs before the try, so a rejected name is reported directly and never
        // reaches managementService.
        assertRequestValid(accountName);
        try {
            return managementService.getAccount(domainName, accountName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Create account",
        notes           = "Creates the account",
        responseClass   = "com.elrorio.inet.mft.AccountInfo"
    )
    @ApiErrors({                                            
        @ApiError(code = 500, reason = "Server error")
    })
    public Response create(
        @ApiParam(
            value       = "Account",
            required    = true                
        )        
        Account account,
        @Context UriInfo uriInfo
    ) {
        assertAuthenticated();
        try {
            // The account is stored before the URI is built, so a failed store produces no 201
            // response; the incoming account is stored exactly as sent, with no merging of
            // server-held fields as update does.
            managementService.storeAccount(domainName, account);
            // UriBuilder.path(Class, String) appends the @Path template of the named method, and
            // build fills that template's variables with the new login, giving the Location of the
            // created account.
            URI resourceUri = uriInfo
                    .getRequestUriBuilder()
                    .path(getClass(), locationMethodName)
                    .build(account.getLogin());
            return Response.created(resourceUri).entity(new AccountInfo(account)).build();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Path("/{account-name}")
    @Consumes(MediaType.TEXT_PLAIN)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Copy account",
        notes           = "Copies the account.",
        responseClass   = "com.elrorio.inet.mft.AccountInfo"
    )
    @ApiErrors({                                                        
        @ApiError(code = 404, reason = "Account not found"),
        @ApiError(code = 500, reason = "Server error")
    })
    public Response copy(
        @ApiParam(
            value       = "Source account name",
            required    = true                
        )
        @HeaderParam("x-js-copy-source") String sourceAccountName,            
        @ApiParam(
            value       = "Account name (login)",
            required    = true                
        )        
        @PathParam("account-name") String accountName,
        @Context UriInfo uriInfo
    ) {
        assertAuthenticated();
        assertRequestValid(sourceAccountName, accountName);
        try {
            // The source is loaded through findAccount, so a missing source account raises
            // NotFoundException inside this try; the copy constructor gives a separate Account to
            // edit.
            Account account = new Account(findAccount(sourceAccountName));
            account.setLogin(accountName);
            // The copy gets the new login, no last-login date, a password date of now and an empty
            // password history; any field not reset here keeps what the copy constructor carried
            // over from the source.
            account.setLastLoginDate(null);
            account.setPasswordDate(new Date());
            account.setPasswordHistory(new LinkedList<>());
            managementService.storeAccount(domainName, account);
            // The Location is the request URI itself, because the PUT path already names the new
            // account.
            return Response.created(uriInfo.getRequestUri()).entity(new AccountInfo(account)).build();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)    
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Store account",
        notes           = "Stores the account.",
        responseClass   = "com.elrorio.inet.mft.AccountInfo"
    )
    @ApiErrors({                                                        
        @ApiError(code = 404, reason = "Account not found"),
        @ApiError(code = 500, reason = "Server error")
    })
    public AccountInfo update(
        @ApiParam(
            value       = "Account",
            required    = true                
        )
        Account newAccount            
    ) {
        assertAuthenticated();
        try {
            // The account is looked up by the login in the request body. When it exists, the
            // stored last-login date, password hash, password date, history, options and notes
            // replace whatever the client sent, so this endpoint cannot change them. The null
            // check covers getAccount returning null; a not-found error code instead becomes
            // NotFoundException from findAccount.
            Account currentAccount = findAccount(newAccount.getLogin());
            if (currentAccount != null) {
                newAccount.setLastLoginDate(currentAccount.getLastLoginDate());
                newAccount.setPasswordHash(currentAccount.getPasswordHash());
                newAccount.setPasswordDate(currentAccount.getPasswordDate());
                newAccount.setPasswordHistory(currentAccount.getPasswordHistory());
                newAccount.setOptions(currentAccount.getOptions());
                newAccount.setNotes(currentAccount.getNotes());
            }
            // When no current account was found, newAccount is stored with all fields as the
            // client supplied them.
            managementService.storeAccount(domainName, newAccount);
            return new AccountInfo(newAccount);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @Path("/{account-name}/changepassword")
    @Consumes(MediaType.APPLICATION_JSON)    
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Change password",
        notes           = "Changes the account password.",
        responseClass   = "void"
    )
    @ApiErrors({                                                        
        @ApiError(code = 404, reason = "Account not found"),
        @ApiError(code = 500, reason = "Server error")
    })
    public Response changePassword(
        @ApiParam(
            value       = "Account name (login)",
            required    = true                
        )        
        @PathParam("account-name") String accountName,
        @ApiParam(
            value       = "Password",
            required    = true                
        )        
        String newPassword
    ) {
        assertAuthenticated();
        try {
            // The password is validated before the account is loaded or stored, so a rejected
            // password leaves the stored account unchanged.
            managementService.validateAccountPassword(domainName, accountName, newPassword);
            Account account = findAccount(accountName);                            
            // If newPassword is null and validation lets it through, toCharArray throws
            // NullPointerException, which the catch hands to operationException.
            account.setPassword(newPassword.toCharArray());
            managementService.storeAccount(domainName, account);                        
            return Response.ok().build();                        
        } catch (Throwable e) {
            throw operationException(e);
        }
    }    

    @DELETE
    @Path("/{account-name}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Delete account",
        notes           = "Deletes the account.",
        responseClass   = "void"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public void delete(
        @ApiParam(
            value       = "Account name (login)",
            required    = true                
        )                    
        @PathParam("account-name") String accountName
    ) {
        assertAuthenticated();
        assertRequestValid(accountName);
        try {
            // The method returns void, so under JAX-RS a successful delete answers 204 No Content
            // with no body.
            managementService.deleteAccount(domainName, accountName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/{account-name}/quotas")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
        value           = "Get account quota",
        notes           = "Obtains the account quota information.",
        responseClass   = "com.elrorio.inet.mft.management.common.AccountTransferQuota"
    )
    @ApiErrors({                                                        
        @ApiError(code = 500, reason = "Server error")
    })
    public AccountTransferQuota quotas(
        @ApiParam(
            value       = "Account name (login)",
            required    = true                
        )                
        @PathParam("account-name") String accountName
    ) {
        assertAuthenticated();
        assertRequestValid(accountName);
        try {
            // The quota object from managementService is returned as is and serialized to JSON.
            return managementService.getAccountQuota(domainName, accountName);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * Only a ManagerCodeException carrying ACCOUNT_NOT_FOUND is translated. Other codes are
     * rethrown unchanged, and other ManagerException types pass out untouched. Callers invoke this
     * inside their own try, so the NotFoundException also reaches their catch and
     * operationException.
     */
    private Account findAccount(String accountName) throws ManagementService.ManagerException {
        try {
            return managementService.getAccount(domainName, accountName);
        } catch (ManagementService.ManagerCodeException e) {
            if (ErrorCode.ACCOUNT_NOT_FOUND == e.code) {
                throw new NotFoundException();
            } else {
                throw e;
            }
        }
    }

}
