/*
 * Gives every injection point typed exactly as PageRenderingService one shared service, built on
 * first use from the templates under the web application's directory on disk. The service is
 * cached in a field guarded by a synchronized accessor, so concurrent first requests build it only
 * once. If building fails, the field stays null and the next request tries again.
 */
package com.elrorio.inet.mft.subsystems.management.web;

import com.elrorio.inet.mft.subsystems.management.web.rest.FreemarkerRenderingService;
import com.elrorio.inet.mft.subsystems.management.web.rest.PageRenderingService;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;

import javax.servlet.ServletContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;
import java.io.File;
import java.lang.reflect.Type;

/**
 * Hands the page application the rendering service for the templates in the web root.
 */
@Provider
public class ResourcesProvider implements InjectableProvider<Context, Type> {

    @Context
    private ServletContext servletContext;

    /**
     * Null until the first successful build; after that, every injection shares this one instance.
     */
    private PageRenderingService renderingService;

    public ComponentScope getScope() {
        return ComponentScope.Singleton;
    }

    public Injectable getInjectable(ComponentContext context, Context annotation, Type type) {
        if (type != PageRenderingService.class)
            return null;
        return new Injectable<PageRenderingService>() {
            public PageRenderingService getValue() {
                return renderingService();
            }
        };
    }

    /**
     * Synchronized so that two threads cannot both see null and build two services.
     */
    private synchronized PageRenderingService renderingService() {
        if (renderingService == null) {
            try {
                // getRealPath may return null when the application is not unpacked on disk; the
                // resulting NullPointerException from new File is caught below like any other
                // build failure.
                renderingService = FreemarkerRenderingService.serviceFor(new File(servletContext.getRealPath("")));
            } catch (Exception e) {
                // Because the field was not assigned, a later call retries the build instead of
                // returning a broken service.
                throw new IllegalStateException(e);
            }
        }
        return renderingService;
    }
}
