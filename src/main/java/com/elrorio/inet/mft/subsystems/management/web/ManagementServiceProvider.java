/*
 * Gives any Jersey injection point declared exactly as ManagementService the service stored in the
 * caller's HTTP session. For any other type it declines. Jersey calls getInjectable once per
 * injection point, and the returned Injectable reads the session again on each getValue. It does
 * this through the injected request, so the value always belongs to the request being served. A
 * request with no session, or a session without the attribute, gets null, which resources treat as
 * not logged in.
 */
package com.elrorio.inet.mft.subsystems.management.web;

import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;
import java.lang.reflect.Type;

/**
 * Hands each resource the management service of its HTTP session, or null when the session has none.
 */
@Provider
public class ManagementServiceProvider implements InjectableProvider<Context, Type> {

    /** The session attribute that holds a logged-in administrator's management service. */
    public static final String SESSION_ATTRIBUTE = ManagementService.class.getName();

    @Context
    private HttpServletRequest request;

    public ComponentScope getScope() {
        return ComponentScope.PerRequest;
    }

    public Injectable getInjectable(ComponentContext context, Context annotation, Type type) {
        // Exact class comparison, so subtypes and parameterized types are declined; returning null
        // leaves them to other providers.
        if (type != ManagementService.class)
            return null;
        return new Injectable<ManagementService>() {
            public ManagementService getValue() {
                // Passing false never creates a session, so anonymous calls do not start one just
                // to find nothing in it.
                HttpSession session = request.getSession(false);
                return session == null ? null : (ManagementService) session.getAttribute(SESSION_ATTRIBUTE);
            }
        };
    }
}
