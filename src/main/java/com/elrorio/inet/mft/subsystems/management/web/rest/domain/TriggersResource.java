/*
 * Exposes a domain's workflow triggers over JSON REST: reading the trigger list, replacing it as a
 * whole, cloning one trigger under a new name, and sending run, pause, resume and kill commands.
 * Reads come from the domain's EventServiceDescriptor, while every write or command goes through
 * ManagementService with the domain name fixed at construction. Each endpoint first calls
 * assertAuthenticated, then sends any Throwable from its body through operationException, so
 * callers see one failure path. Run addresses a trigger by name, but pause, resume and kill
 * address it by numeric id.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.management.descriptors.EventServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.inet.mft.workflow.Trigger;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class TriggersResource extends AbstractResource {

    /**
     * The domain name and management service passed here scope every later call; the methods below
     * read them as domainName and managementService.
     */
    public TriggersResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get triggers", notes = "Obtains domain triggers.", responseClass = "[Lcom.elrorio.inet.mft.workflow.Trigger;")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public Trigger[] list() {
        assertAuthenticated();
        try {
            EventServiceDescriptor eventServiceDescriptor = serviceDescriptorOf(EventServiceDescriptor.class);
            // A domain with no event-service descriptor yields an empty array rather than null, so
            // the JSON response is [] and copy can iterate the result without a null check.
            return eventServiceDescriptor != null ? eventServiceDescriptor.getTriggers() : new Trigger[0];
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Set triggers", notes = "Sets domain triggers.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void set(@ApiParam(value = "Triggers", required = true) Trigger[] triggers) throws RestOperationException {
        assertAuthenticated();
        try {
            // The posted array replaces the domain's trigger set as a whole. It is copied into an
            // ArrayList because Arrays.asList returns a fixed-size view. A missing body, that is a
            // null array, makes Arrays.asList throw NullPointerException, which the catch below
            // passes to operationException.
            managementService.setTriggers(domainName, new ArrayList<Trigger>(Arrays.asList(triggers)));
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @PUT
    @Path("/{trigger-name}")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Copy trigger", notes = "Copy domain trigger.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void copy(@HeaderParam("x-js-copy-source")
                     @ApiParam(value = "Source trigger name", required = true) String sourceTriggerName,
                     @PathParam("trigger-name")
                     @ApiParam(value = "Target trigger name", required = true) String targetTriggerName) throws RestOperationException {
        assertAuthenticated();
        // Both names are validated before any lookup. The source name comes from the
        // x-js-copy-source header and the target name from the path.
        assertRequestValid(new String[]{sourceTriggerName, targetTriggerName});
        try {
            // Mutable working copy of the current triggers; the clone is appended to it and the
            // whole list is written back.
            List<Trigger> triggers = new ArrayList<Trigger>(Arrays.asList(list()));
            Trigger targetTrigger = null;
            // Iterates a fresh list() result, which repeats the authentication check and
            // descriptor lookup, and stops at the first trigger whose name equals the source name
            // exactly. The copy constructor duplicates that trigger, and only the name is changed.
            for (Trigger trigger : list()) {
                if (trigger.getName().equals(sourceTriggerName)) {
                    targetTrigger = new Trigger(trigger);
                    targetTrigger.setName(targetTriggerName);
                    break;
                }
            }
            // No trigger matching the source name means a 400. The exception is thrown inside the
            // try, so it also passes through operationException.
            if (targetTrigger == null) {
                throw new WebApplicationException(Response.Status.BAD_REQUEST);
            }
            triggers.add(targetTrigger);
            // Example: with triggers [A, B], source B and target C, setTriggers receives [A, B,
            // C]. The source trigger is kept.
            managementService.setTriggers(domainName, triggers);
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @POST
    @Path("/{trigger-name}/run")
    @ApiOperation(value = "Run trigger", notes = "Runs the trigger.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void run(@PathParam("trigger-name")
                    @ApiParam(value = "Trigger name", required = true) String triggerName) throws RestOperationException {
        assertAuthenticated();
        try {
            // Addressed by name, unlike pause, resume and kill, which take the numeric id from the
            // path.
            managementService.runTrigger(domainName, triggerName);
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @POST
    @Path("/{id}/pause")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Pause trigger", notes = "Pauses the trigger.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void pause(@PathParam("id") @ApiParam(value = "Trigger ID", required = true) long id) throws RestOperationException {
        assertAuthenticated();
        try {
            // JAX-RS converts the {id} path segment to long, so a non-numeric segment is rejected
            // before this method runs.
            managementService.pauseTrigger(domainName, id);
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @POST
    @Path("/{id}/resume")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Resume trigger", notes = "Resumes the trigger.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void resume(@PathParam("id") @ApiParam(value = "Trigger ID", required = true) long id) throws RestOperationException {
        assertAuthenticated();
        try {
            // Takes the same numeric id as pause and forwards it unchanged to ManagementService.
            managementService.resumeTrigger(domainName, id);
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }

    @POST
    @Path("/{id}/kill")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Kill trigger", notes = "Stops the trigger.", responseClass = "void")
    @ApiErrors(value = {
            @ApiError(code = 500, reason = "Server error")
    })
    public void kill(@PathParam("id") @ApiParam(value = "Trigger ID", required = true) long id) throws RestOperationException {
        assertAuthenticated();
        try {
            // Like pause and resume, it only forwards the domain and id; the outcome depends on
            // killTrigger.
            managementService.killTrigger(domainName, id);
        } catch (Throwable ex) {
            throw operationException(ex);
        }
    }
}
