package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import org.codehaus.jackson.map.ObjectMapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The manager protocol: a {@link ManagementService} call is a POST to {@link #PATH} and the method's name with the JSON array of
 * its arguments; the answer is the JSON of its result, 204 without one, or the error body of {@link RestOperationException}.
 */
public final class ManagerProtocol {

    public static final String PATH = "/management/calls/";

    /** The REST area's mapper with the protocol's mix-ins. */
    public static final ObjectMapper MAPPER = ManagerProtocolMixIns.addTo(new ObjectMapperProvider().getContext(Object.class));

    private static final Map<String, Method> METHODS = new HashMap<String, Method>();
    static {
        for (Method method : ManagementService.class.getMethods())
            METHODS.put(key(method.getName(), method.getParameterTypes().length), method);
    }

    private ManagerProtocol() {
    }

    /** The call of that name and number of arguments, or null. */
    public static Method method(String name, int argumentCount) {
        return METHODS.get(key(name, argumentCount));
    }

    private static String key(String name, int argumentCount) {
        return name + '/' + argumentCount;
    }
}
