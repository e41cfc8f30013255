/*
 * Lists for JAX-RS the classes of the JSON management API: its root resources, the management
 * service and object mapper providers, Jackson's JSON provider and the exception mapper.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.web.ManagementServiceProvider;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;

import javax.ws.rs.core.Application;
import java.util.HashSet;
import java.util.Set;

/**
 * The JSON management API: its root resources and providers.
 */
public class RestManagementApplication extends Application {

    /**
     * The set is filled once when the class loads, and getClasses returns this same set on each
     * call.
     */
    private final static Set<Class<?>> CLASSES = new HashSet<Class<?>>();
    static {
        CLASSES.add(RestManagementServer.class);
        CLASSES.add(LoginResource.class);
        CLASSES.add(ManagerProtocolResource.class);
        CLASSES.add(ManagementServiceProvider.class);
        CLASSES.add(ObjectMapperProvider.class);
        CLASSES.add(JacksonJsonProvider.class);
        CLASSES.add(RestExceptionMapper.class);
    }

    public Set<Class<?>> getClasses() {
        return CLASSES;
    }
}
