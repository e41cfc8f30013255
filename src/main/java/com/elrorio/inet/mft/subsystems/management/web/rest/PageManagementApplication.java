/*
 * Tells the JAX-RS runtime which classes make up the page management application: the page server,
 * two web-package providers and the FreeMarker view processor.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.web.ManagementServiceProvider;
import com.elrorio.inet.mft.subsystems.management.web.ResourcesProvider;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

public class PageManagementApplication extends Application {

    private final static Set<Class<?>> PROVIDER_CLASSES = new HashSet<Class<?>>();
    static {
        PROVIDER_CLASSES.add(PageManagementServer.class);
        PROVIDER_CLASSES.add(ManagementServiceProvider.class);
        PROVIDER_CLASSES.add(ResourcesProvider.class);
        PROVIDER_CLASSES.add(FreemarkerViewProcessor.class);
    }


    /**
     * Returns the same static set on every call; it is filled once at class load.
     */
    public Set<Class<?>> getClasses() {
        return PROVIDER_CLASSES;
    }

}
