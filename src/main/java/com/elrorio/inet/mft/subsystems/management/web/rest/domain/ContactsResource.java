/*
 * Serves the contacts of one domain over REST: listing them, looking up one by name with matrix
 * parameters, creating one from form fields, replacing one from a JSON body and deleting one.
 * Every handler first calls assertAuthenticated, and handlers with required string inputs call
 * assertRequestValid before the try block, so only failures inside the try are converted by
 * operationException. Lookups fetch the whole contact array from the management service and scan
 * it. Create builds a Location URI that points back at a lookup endpoint, using parameter names
 * built once in the static initializer.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.Contact;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.net.URI;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

public class ContactsResource extends AbstractResource {

    /**
     * Holds four names filled by the static initializer. contactGetUrl uses index 1 as a resource
     * method name for the path, and indexes 2, 0 and 3 as matrix parameter names for email,
     * company and owner.
     */
    private static final String[] matrixParamNames;

    public ContactsResource(String domainId, ManagementService managementService) {
        super(domainId, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get contacts", notes = "Obtains domain contacts.", responseClass = "[Lcom.elrorio.inet.mft.Contact;")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public Contact[] list() throws RestOperationException {
        assertAuthenticated();
        try {
            // Returns the service's contact array as it is. Any Throwable from the service,
            // checked or unchecked, leaves as the exception built by operationException.
            return managementService.getContacts(domainName);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/{contact-name}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get contact", notes = "Obtains the domain contact.", responseClass = "com.elrorio.inet.mft.Contact")
    @ApiErrors(value = {
            @ApiError(code = 400, reason = "Bad request"),
            @ApiError(code = 500, reason = "Server error")})
    public Contact get(@PathParam("contact-name") @ApiParam(value = "Contact name", required = true)String name,
                       @MatrixParam("email") @ApiParam(value = "Contact email", required = true)String email,
                       @MatrixParam("company") @ApiParam(value = "Contact company")String company,
                       @MatrixParam("owner") @ApiParam(value = "Contact email")String owner) {
        assertAuthenticated();
        // Only name and email are checked here. Company and owner may be absent, and then they act
        // as wildcards in contactFor.
        assertRequestValid(name, email);
        try {
            // A miss makes contactFor return null rather than throw, so this handler returns null
            // for an unknown contact.
            return contactFor(domainName, name, email, company, owner);
        } catch (Throwable t) {
            throw operationException(t);
        }

    }

    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Create contact", notes = "Stores domain contact.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public Response create(@FormParam("name") @ApiParam(value = "Contact name", required = true)String name,
                           @FormParam("email") @ApiParam(value = "Contact email address", required = true)String email,
                           @FormParam("company") @ApiParam(value = "Contact company", required = false)String company,
                           @FormParam("owner") @ApiParam(value = "Contact owner", required = false)String owner,
                           @Context UriInfo uriInfo) throws RestOperationException {
        assertAuthenticated();
        assertRequestValid(name, email);
        try {
            // The stored object is also the response entity, so the client gets back the fields it
            // sent.
            Contact contact = new Contact(name, email, company, owner);
            managementService.storeContact(domainName, contact);
            // Responds 201 Created with a Location built by contactGetUrl. If URI building throws,
            // the contact is already stored but the request still ends with the operationException
            // error.
            return Response.created(contactGetUrl(contact, uriInfo)).entity(contact).build();
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Store contact", notes = "Stores domain contact.", responseClass = "void")
    @ApiErrors(value = @ApiError(code = 500, reason = "Server error"))
    public void update(@ApiParam(value = "Contact", required = true) Contact contact) throws RestOperationException {
        assertAuthenticated();
        try {
            // Stores the JSON body as given, without the assertRequestValid check that create
            // applies to name and email.
            managementService.storeContact(domainName, contact);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @DELETE
    @ApiOperation(value = "Delete contact", notes = "Deletes domain contact.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 400, reason = "Bad request"),
            @ApiError(code = 500, reason = "Server error")})
    public void delete(@ApiParam(value = "Contact", required = true) Contact contact) {
        assertAuthenticated();
        try {
            // A missing body makes the delete a silent no-op instead of an error.
            if (contact != null) {
                managementService.deleteContact(domainName, contact);
            }
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Scans every contact and returns the first match, or null if none matches. Name and email
     * must be equal. A null company or owner argument matches any value, while a non-null one
     * requires the contact's value to be non-null and equal.
     */
    private Contact contactFor(String domainName, String name, String email, String company, String owner) throws ManagementService.ManagerException {
        Contact[] contacts = managementService.getContacts(domainName);
        for (Contact contact : contacts) {
            // Example: with company null and owner "b", a contact with name n, email e and owner
            // "b" matches whatever its company. A contact with a null owner does not match,
            // because the non-null owner argument demands a non-null, equal owner.
            if (contact.getName().equals(name) && contact.getEmail().equals(email) &&
                    (contact.getCompany() != null && contact.getCompany().equals(company) || company == null) &&
                    (contact.getOwner() != null && contact.getOwner().equals(owner) || owner == null)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Builds the URI of the single-contact endpoint for a contact, starting from the current
     * request URI.
     */
    private URI contactGetUrl(Contact contact, UriInfo uriInfo) {
        // UriBuilder.path(Class, String) appends the @Path of the method of this class named by
        // index 1. It throws if no such method exists or if more than one variant carries @Path.
        UriBuilder builder = uriInfo.getRequestUriBuilder().path(this.getClass(), matrixParamNames[1]);
        builder.matrixParam(matrixParamNames[2], contact.getEmail());
        // Company and owner are added only when set, so the URI carries just the optional filters
        // the contact actually has.
        if (contact.getCompany() != null) {
            builder.matrixParam(matrixParamNames[0], contact.getCompany());
        }
        if (contact.getOwner() != null) {
            builder.matrixParam(matrixParamNames[3], contact.getOwner());
        }
        // build fills the path template variable with the contact name and percent-encodes it as
        // needed.
        return builder.build(contact.getName());
    }

    // XOR-decoded string table
    static {

        // Each of the four slots is made by the same loop: every char of a literal is XORed with a
        // key picked by its index modulo 5, cycling through five fixed keys, and the result is
        // interned.
        matrixParamNames = new String[4];

        char[] ac;
        // Assigning the array inside the length expression lets j hold the char count while ac
        // keeps the array that the loop rewrites in place.
        int j = (ac = "".toCharArray()).length;
        for (int k = 0; j > k; k++) {
            char c = ac[k];
            int i;
            switch (k % 5) {

              case 0:
                i = '2';
                break;

              case 1:
                i = '\027';
                break;

              case 2:
                i = 'v';
                break;

              case 3:
                i = 'o';
                break;

              default:
                i = 'b';
                break;
            }
            // Both operands are char values, so the int result fits in 16 bits and the cast back
            // to char loses nothing.
            ac[k] = (char) (c ^ i);
        }

        // Slot 0 is the matrix parameter name that carries the company in contactGetUrl.
        matrixParamNames[0] = new String(ac).intern();
        char[] ac1;
        int i1 = (ac1 = "".toCharArray()).length;
        for (int j1 = 0; i1 > j1; j1++) {
            char c1 = ac1[j1];
            int i;
            switch (j1 % 5) {

              case 0:
                i = '2';
                break;

              case 1:
                i = '\027';
                break;

              case 2:
                i = 'v';
                break;

              case 3:
                i = 'o';
                break;

              default:
                i = 'b';
                break;
            }
            ac1[j1] = (char) (c1 ^ i);
        }

        // Slot 1 is the resource method name whose @Path contactGetUrl appends.
        matrixParamNames[1] = new String(ac1).intern();
        char[] ac2;
        int k1 = (ac2 = "".toCharArray()).length;
        for (int l1 = 0; k1 > l1; l1++) {
            char c2 = ac2[l1];
            int i;
            switch (l1 % 5) {
              case 0:
                i = '2';
                break;

              case 1:
                i = '\027';
                break;

              case 2:
                i = 'v';
                break;

              case 3:
                i = 'o';
                break;

              default:
                i = 'b';
                break;
            }
            ac2[l1] = (char) (c2 ^ i);
        }

        // Slot 2 is the matrix parameter name that carries the email.
        matrixParamNames[2] = new String(ac2).intern();
        char[] ac3;
        int i2 = (ac3 = "".toCharArray()).length;
        for (int j2 = 0; i2 > j2; j2++) {
            char c3 = ac3[j2];
            int i;
            switch (j2 % 5) {

              case 0:
                i = '2';
                break;

              case 1:
                i = '\027';
                break;

              case 2:
                i = 'v';
                break;

              case 3:
                i = 'o';
                break;

              default:
                i = 'b';
                break;
            }
            ac3[j2] = (char) (c3 ^ i);
        }

        // Slot 3 is the matrix parameter name that carries the owner. It is set only when the
        // contact has one.
        matrixParamNames[3] = new String(ac3).intern();
    }
}
