/*
 * Answers with a redirect to the URL given at construction. The servlet container resolves a
 * relative URL against the current request.
 */
package com.elrorio.inet.mft.transport.web.servlet.view;

import com.elrorio.inet.mft.transport.web.servlet.View;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;

/** Sends the browser on to another page. */
public class RedirectView extends View {
    private final String url;

    public RedirectView(String url) {
        this.url = url;
    }

    @Override
    public void render(HttpServletRequest request, HttpServletResponse response) {
        try {
            response.sendRedirect(url);
        } catch (IOException e) {
            // The IOException is wrapped unchecked because render declares none.
            throw new IllegalStateException(e);
        }
    }
}
