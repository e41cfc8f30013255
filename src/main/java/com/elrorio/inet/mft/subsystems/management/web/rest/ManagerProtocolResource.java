/*
 * Runs one ManagementService method per POST for the logged-in session. The method name comes from
 * the path, and the JSON body is an array whose length selects the overload through
 * ManagerProtocol.method. Each element is converted by the protocol mapper to the matching generic
 * parameter type, and the method is invoked on the session's service. The result is written back
 * as JSON, or as 204 when the method returns void. Every failure leaves as a
 * RestOperationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * The server side of the {@link ManagerProtocol}: runs one call on the management service of the session's login.
 */
@Path("/management/calls")
public class ManagerProtocolResource {

    private final ManagementService managementService;

    /**
     * Null when the session holds no service; the check happens on each call, not here.
     */
    public ManagerProtocolResource(@Context ManagementService managementService) {
        this.managementService = managementService;
    }

    @POST
    @Path("/{method}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response call(@PathParam("method") String name, String body) {
        if (managementService == null)
            throw new RestOperationException(ErrorCode.NOT_AUTHENTICATED, null, "");
        ObjectMapper mapper = ManagerProtocol.MAPPER;
        try {
            JsonNode arguments = mapper.readTree(body);
            // Overloads are told apart only by argument count: posting ["a", 1] to "x" looks up
            // "x/2".
            Method method = ManagerProtocol.method(name, arguments.size());
            if (method == null)
                throw new RestOperationException(ErrorCode.BAD_REQUEST, name, "");
            Type[] types = method.getGenericParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                values[i] = mapper.readValue(arguments.get(i), mapper.constructType(types[i]));
            Object result = method.invoke(managementService, values);
            if (method.getReturnType() == void.class)
                return Response.noContent().build();
            return Response.ok(mapper.writeValueAsString(result)).build();
        } catch (InvocationTargetException e) {
            // The reflection wrapper is removed so the error answer reflects the service's own
            // exception.
            throw RestOperationException.wrap(e.getCause());
        } catch (Exception e) {
            throw RestOperationException.wrap(e);
        }
    }
}
