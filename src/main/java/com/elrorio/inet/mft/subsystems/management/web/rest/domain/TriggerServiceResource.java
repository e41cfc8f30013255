/*
 * Serves REST endpoints for a domain's trigger service: current trigger states, the catalogs of
 * events, actions and functions held in the servlet context's ManagementParameters, expression
 * parsing and trial evaluation, and reading and writing the trigger service configuration. Single
 * events and actions are found by fully qualified class name, and NOT_FOUND is returned when
 * nothing matches. Event properties are the configured mappings, plus extra string properties for
 * file upload events, then annotated with help text and sorted. Each action property is rendered
 * through a Freemarker template chosen by its field type.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.Function;
import com.elrorio.inet.mft.TriggerServiceConfiguration;
import com.elrorio.inet.mft.TriggerState;
import com.elrorio.inet.mft.common.ExternalFileUploadEvent;
import com.elrorio.inet.mft.management.descriptors.HttpConfiguration;
import com.elrorio.inet.mft.subsystems.management.ManagementParameters;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.ContextParameter;
import com.elrorio.inet.mft.subsystems.management.web.rest.ErrorCode;
import com.elrorio.inet.mft.subsystems.management.web.rest.FreemarkerRenderingService;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.inet.mft.subsystems.management.web.rest.TriggerAction;
import com.elrorio.inet.mft.subsystems.management.web.rest.TriggerEvent;
import com.elrorio.inet.mft.subsystems.transport.http.uploadforms.Form;
import com.elrorio.inet.mft.subsystems.transport.http.uploadforms.FormElement;
import com.elrorio.inet.mft.subsystems.triggers.expression.ConditionExpressionFactory;
import com.elrorio.inet.mft.subsystems.triggers.expression.ParseException;
import com.elrorio.inet.mft.subsystems.web.as2.AS2FileUploadAttribute;
import com.elrorio.inet.mft.transport.events.FileUploadEvent;
import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.PropertyHelp;
import com.elrorio.util.IoUtils;
import com.elrorio.util.reflection.MethodInvoker;
import com.elrorio.util.reflection.ObjectProperty;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.workflow.BinaryExpression;
import com.elrorio.util.workflow.ExpressionContext;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class TriggerServiceResource extends AbstractResource {

    /**
     * These two class constants are compared by identity in adjustEventProperties to decide which
     * extra properties an event receives.
     */
    private static final Class FILE_UPLOAD_EVENT_CLASS = FileUploadEvent.class;
    private static final Class EXTERNAL_FILE_UPLOAD_EVENT_CLASS = ExternalFileUploadEvent.class;
    /**
     * Read once at class load; each name is added as a String property for both upload event
     * kinds.
     */
    private static final String[] AS2_FILE_UPLOAD_ATTRIBUTES = AS2FileUploadAttribute.names();
    /**
     * Format applied to the form name and then the element name to name each upload-form property.
     * This constant and the two below are produced by decode during static initialization.
     */
    private static final String HTTP_UPLOAD_FORM_FORMAT = decode("");
    /**
     * Name of the method invoked through MethodInvoker on an event class to obtain its
     * PropertyHelp.
     */
    private static final String GET_HELP_METHOD = decode("");
    /**
     * Charset used to turn each rendered template's bytes into the String returned with an action
     * property.
     */
    private static final String charsetName = decode("");

    public TriggerServiceResource(String domainName, ManagementService managementService) {
        super(domainName, managementService);
    }

    @GET
    @Path("/states")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get trigger states", notes = "Obtains domain trigger states.", responseClass = "[Lcom.elrorio.inet.mft.TriggerState;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public TriggerState[] states() throws RestOperationException {
        assertAuthenticated();
        try {
            return managementService.getTriggerStates(domainName);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @GET
    @Path("/events")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get trigger events", notes = "Obtains domain events.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.TriggerEvent;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public TriggerEvent[] events(@Context ServletContext servletContext) {
        assertAuthenticated();
        // Each configured event class is wrapped in a TriggerEvent, in the same order. The list is
        // presized to the number of classes.
        Class[] eventClasses = ((ManagementParameters) ContextParameter.MANAGEMENT_PARAMETERS.of(servletContext)).events;
        List<TriggerEvent> events = new ArrayList<TriggerEvent>(eventClasses.length);
        for(Class eventClass : eventClasses)
            events.add(new TriggerEvent(eventClass));
        return events.toArray(new TriggerEvent[events.size()]);
    }

    @GET
    @Path("/events/{event-type}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get trigger actions", notes = "Obtains domain actions.", responseClass = "[Ljava.lang.String;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public TriggerEvent.Property[] eventProperties(@PathParam("event-type") String type, @Context ServletContext servletContext) {
        assertAuthenticated();
        assertRequestValid(type);
        Class[] eventClasses = ((ManagementParameters) ContextParameter.MANAGEMENT_PARAMETERS.of(servletContext)).events;
        Map eventPropertyMappings = ((ManagementParameters) ContextParameter.MANAGEMENT_PARAMETERS.of(servletContext)).eventProperties;
        // The first event class whose fully qualified name equals the requested type wins. Its
        // mapped property list is then extended and converted before being returned.
        for(Class eventClass : eventClasses)
            if(eventClass.getName().equals(type))
                return adjustEventProperties(eventClass, (List<ObjectProperty>) eventPropertyMappings.get(eventClass));
        // Reached only when no configured event class has the requested name.
        throw new WebApplicationException(Response.Status.NOT_FOUND);
    }

    @GET
    @Path("/actions")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get trigger actions", notes = "Obtains domain actions.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.TriggerAction;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public TriggerAction[] actions(@Context ServletContext servletContext) {
        assertAuthenticated();
        Action[] actions = ((ManagementParameters) ContextParameter.MANAGEMENT_PARAMETERS.of(servletContext)).actions;
        List<TriggerAction> wrappers = new ArrayList();
        for(Action action : actions)
            wrappers.add(new TriggerAction(action));
        return wrappers.toArray(new TriggerAction[wrappers.size()]);
    }

    @GET
    @Path("/actions/{action-name}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get trigger actions", notes = "Obtains domain actions.", responseClass = "[Lcom.elrorio.util.reflection.PropertyDescriptor;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public TriggerAction.Property[] actionProperties(@PathParam("action-name") String name, @Context ServletContext servletContext) {
        assertAuthenticated();
        assertRequestValid(name);
        Action[] actions = ((ManagementParameters) ContextParameter.MANAGEMENT_PARAMETERS.of(servletContext)).actions;
        try {
            // The loop sits inside the try so that template rendering failures in
            // toActionProperties become operation exceptions. The NOT_FOUND thrown after the try
            // is not wrapped.
            for(Action action : actions)
                if(action.getClass().getName().equals(name))
                    return toActionProperties(action, servletContext);
        } catch (Throwable t) {
            throw operationException(t);
        }
        throw new WebApplicationException(Response.Status.NOT_FOUND);
    }

    @GET
    @Path("/functions")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get trigger functions", notes = "Obtains domain functions.", responseClass = "[Lcom.elrorio.inet.mf.Function;")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public Function[] functions(@Context ServletContext servletContext) {
        assertAuthenticated();
        // Returns the configured array itself. testExpression also calls this method to register
        // functions, which repeats the authentication check.
        return ((ManagementParameters) ContextParameter.MANAGEMENT_PARAMETERS.of(servletContext)).functions;
    }

    @POST
    @Path("/parse-expression")
    @ApiOperation(value = "Test expression", notes = "Tests trigger expression.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public Response parseExpression(@ApiParam(value = "Expression", required = true) String expression) {
        assertAuthenticated();
        try {
            // A null or empty expression skips parsing and is reported as valid.
            if(expression != null && !expression.isEmpty())
                ConditionExpressionFactory.expressionForData(expression);
            return Response.ok().entity(Boolean.TRUE.toString()).build();
        } catch (ParseException e) {
            // Parse failures bypass operationException and carry the parser's message in both
            // message arguments. Throwing from this catch is not caught by the Throwable clause
            // below.
            throw new RestOperationException(ErrorCode.INTERNAL_ERROR, e.getMessage(), e.getMessage());
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @POST
    @Path("/test-expression")
    @Produces(MediaType.TEXT_PLAIN)
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Test expression", notes = "Tests trigger expression.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public Response testExpression(@QueryParam("query") @ApiParam(value = "Expression", required = true) String expression, @ApiParam(value = "Parameters values", required = false) Map<String, Object> parameters, @Context ServletContext servletContext) {
        assertAuthenticated();
        assertRequestValid(expression);
        try {
            // An empty expression counts as true. Parsing happens before the parameter check, so a
            // malformed expression reports false through the catch even when no parameters are
            // sent.
            if(expression == null || expression.isEmpty())
                return Response.ok().entity(Boolean.TRUE.toString()).build();
            BinaryExpression expr = ConditionExpressionFactory.expressionForData(expression);
            // Without parameter values the expression is only parsed, not evaluated, and the
            // response is true.
            if(parameters == null || parameters.isEmpty())
                return Response.ok().entity(Boolean.TRUE.toString()).build();
            // Each parameter entry becomes a variable, and every configured function is registered
            // under its name before evaluation.
            ExpressionContext context = new ExpressionContext();
            for(Map.Entry<String, Object> entry : parameters.entrySet())
                context.setVariable(entry.getKey(), entry.getValue());
            for(Function function : functions(servletContext))
                context.setFunction(function.getName(), function);
            // A non-Boolean result fails the cast, and a null result fails at toString. Like any
            // other error, both are reported as false.
            Boolean result = (Boolean) expr.evaluate(context);
            return Response.ok().entity(result.toString()).build();
        } catch (Throwable t) {
            // Every failure, including parse errors, produces a 200 response with false instead of
            // an error status.
            return Response.ok().entity(Boolean.FALSE.toString()).build();
        }
    }

    @GET
    @Path("/config")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get service configuration", notes = "Obtains trigger service configuration.", responseClass = "com.elrorio.inet.mft.TriggerServiceConfiguration")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public TriggerServiceConfiguration configuration() {
        assertAuthenticated();
        try {
            // Delegates to the inherited serviceConfigurationOf with the
            // TriggerServiceConfiguration type, so callers receive that type directly.
            return serviceConfigurationOf(TriggerServiceConfiguration.class);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    @PUT
    @Path("/config")
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Set service configuration", notes = "Sets trigger service configuration.", responseClass = "void")
    @ApiErrors(@ApiError(code = 500, reason = "Server error"))
    public void configure(@ApiParam(value = "Configuration", required = true) TriggerServiceConfiguration configuration) throws RestOperationException {
        assertAuthenticated();
        try {
            managementService.setServiceConfiguration(domainName, configuration);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    private TriggerEvent.Property[] adjustEventProperties(Class eventClass, List<ObjectProperty> properties) {
        // The mapped list is copied so that adding form and AS2 properties does not change the
        // list held in ManagementParameters across requests.
        properties = new ArrayList<ObjectProperty>(properties);
        // FileUploadEvent gets both form and AS2 properties, ExternalFileUploadEvent gets only AS2
        // ones, and other events get none. Because the comparison is by identity, subclasses of
        // these two get no extras.
        if(eventClass == FILE_UPLOAD_EVENT_CLASS) {
            addFormProperties(properties);
            addAS2Properties(properties);
        } else
        if(eventClass == EXTERNAL_FILE_UPLOAD_EVENT_CLASS) {
            addAS2Properties(properties);
        }
        return toEventProperties(eventClass, properties);
    }

    private void addFormProperties(List<ObjectProperty> properties) {
        try {
            // Any exception while reading the HTTP configuration or its forms is logged and
            // swallowed. Properties added before the failure are kept, so the event property
            // request still succeeds.
            HttpConfiguration configuration = serviceConfigurationOf(HttpConfiguration.class);
            for(Form form : configuration.getUploadForms()) {
                for(FormElement element : form.getElements()) {
                    // Adds one property per element of each form. For example, two forms with
                    // three elements each add six String properties.
                    String name = String.format(HTTP_UPLOAD_FORM_FORMAT, form.getName(), element.getName());
                    properties.add(new ObjectProperty(name, String.class));
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    private void addAS2Properties(List<ObjectProperty> properties) {
        for(String attrName : AS2_FILE_UPLOAD_ATTRIBUTES)
            properties.add(new ObjectProperty(attrName, String.class));
    }

    private TriggerEvent.Property[] toEventProperties(Class eventClass, List<ObjectProperty> properties) {
        // Help is null when the reflective lookup fails; in that case every description is an
        // empty string.
        PropertyHelp help = eventPropertiesHelpOf(eventClass);
        List<TriggerEvent.Property> result = new ArrayList();
        for(ObjectProperty property : properties)
            result.add(new TriggerEvent.Property(property.getName(), property.getPropertyType(), help != null ? help.descriptionOf(property.getName()) : ""));
        // Sorting uses TriggerEvent.Property's natural ordering, so the result does not keep the
        // input list's order.
        Collections.sort(result);
        return result.toArray(new TriggerEvent.Property[result.size()]);
    }

    private TriggerAction.Property[] toActionProperties(Action action, ServletContext servletContext) throws Exception {
        List<TriggerAction.Property> result = new ArrayList();
        // The template root is resolved from the servlet context, and one renderer is obtained for
        // it per call and reused for every property.
        FieldTemplateResolver templateResolver = new FieldTemplateResolver();
        FreemarkerRenderingService renderer = FreemarkerRenderingService.serviceFor(templateResolver.templateRoot(servletContext));
        // A single buffer serves all properties, and the renderer writes each property's markup
        // into it.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            for(PropertyDescriptor pd : action.getPropertyDescriptors()) {
                renderer.render(templateResolver.templateNameOf(pd.fieldType), templateResolver.templateModelOf(action, pd), outputStream);
                result.add(new TriggerAction.Property(pd.propertyName, pd.fieldType, pd.label, pd.required, pd.advanced, outputStream.toString(charsetName)));
                // Without this reset, each later property's string would also contain the markup
                // of every earlier property.
                outputStream.reset();
            }
        } finally {
            // The buffer is closed quietly even when rendering throws partway through the
            // descriptors.
            IoUtils.closeQuietly(outputStream);
        }
        return result.toArray(new TriggerAction.Property[result.size()]);
    }

    private PropertyHelp eventPropertiesHelpOf(Class eventClass) {
        try {
            // Any failure of the reflective call, such as the method not existing, yields null
            // instead of failing the request.
            return (PropertyHelp) MethodInvoker.invoke(eventClass, GET_HELP_METHOD);
        } catch (Exception e) {
            return null;
        }
    }

    // Reverses the XOR string encoding applied to the class constants.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, so the five keys repeat
        // in order. For example, index 7 gives 7 % 5 = 2 and therefore key 50. Because XOR is its
        // own inverse, applying the same keys again restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded constants share a single String instance.
        return new String(chars).intern();
    }

}
