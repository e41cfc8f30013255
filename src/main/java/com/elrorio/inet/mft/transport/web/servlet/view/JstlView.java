package com.elrorio.inet.mft.transport.web.servlet.view;

import com.elrorio.inet.mft.transport.web.servlet.View;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/**
 * A page of the web interface: the model becomes the request's attributes (the session's too when the page defers
 * reading it), and the page is written as HTML naming the page and listing each object of its model.
 */
public class JstlView extends View {
    private final String page;
    private boolean exposeDeferObjects;

    public JstlView(String page) {
        this.page = page;
    }

    public void setExposeDeferObjects() {
        exposeDeferObjects = true;
    }

    @Override
    public void render(HttpServletRequest request, HttpServletResponse response) {
        response.setContentType("text/html;charset=UTF-8");
        try {
            PrintWriter out = response.getWriter();
            out.print("<!DOCTYPE html>\n<html><head><title>" + escape(page) + "</title></head><body><dl>\n");
            for (Map.Entry<String, Object> entry : model.entrySet()) {
                request.setAttribute(entry.getKey(), entry.getValue());
                if (exposeDeferObjects)
                    request.getSession().setAttribute(entry.getKey(), entry.getValue());
                out.print("<dt>" + escape(entry.getKey()) + "</dt><dd>" + escape(String.valueOf(entry.getValue())) + "</dd>\n");
            }
            out.print("</dl></body></html>\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
