package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.sun.jersey.api.view.Viewable;
import com.sun.jersey.spi.template.ViewProcessor;

import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Renders a page's view through the page rendering service: the view's name is its template, its model the template's data.
 */
@Provider
public class FreemarkerViewProcessor implements ViewProcessor<String> {

    @Context
    private PageRenderingService renderingService;

    public String resolve(String name) {
        return name.startsWith("/") ? name.substring(1) : name;
    }

    public void writeTo(String template, Viewable viewable, OutputStream out) throws IOException {
        try {
            renderingService.render(template, viewable.getModel(), out);
        } catch (PageRenderingService.OperationException e) {
            throw new IOException(e);
        }
    }
}
