package com.elrorio.inet.mft.workflow;

import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.BooleanField;

/** Base of the workflow actions: name, description, property descriptors and the domain to run in. */
public abstract class AbstractAction implements Action {

    public static final PropertyDescriptor ACTION_PRIORITY_DESCRIPTOR = new PropertyDescriptor("actionPriority", new FieldType(), false, true);
    public static final PropertyDescriptor TRIGGER_ERROR_MESSAGE_DESCRIPTOR = new PropertyDescriptor("triggerErrorMessage", new FieldType(), false, true);
    public static final PropertyDescriptor LOG_ACTION_DESCRIPTOR = new PropertyDescriptor("logAction", new BooleanField(false), false, true);

    private static final PropertyDescriptor[] COMMON_DESCRIPTORS = {
            ACTION_PRIORITY_DESCRIPTOR, TRIGGER_ERROR_MESSAGE_DESCRIPTOR, LOG_ACTION_DESCRIPTOR
    };

    private final String name;

    protected RequestExecutor domain;

    protected String resultMessage;

    protected AbstractAction() {
        this.name = getClass().getSimpleName();
    }

    protected AbstractAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return COMMON_DESCRIPTORS.clone();
    }

    /** The action's own descriptors followed by those every action has. */
    protected static PropertyDescriptor[] withCommonDescriptors(PropertyDescriptor... own) {
        PropertyDescriptor[] all = new PropertyDescriptor[own.length + COMMON_DESCRIPTORS.length];
        System.arraycopy(own, 0, all, 0, own.length);
        System.arraycopy(COMMON_DESCRIPTORS, 0, all, own.length, COMMON_DESCRIPTORS.length);
        return all;
    }

    /** Runs the action in a domain once its properties are set; answers its result message. */
    public String run(RequestExecutor domain) throws Exception {
        this.domain = domain;
        execute();
        return resultMessage;
    }

    public String getPropertyDescription(String propertyName) {
        for (PropertyDescriptor descriptor : getPropertyDescriptors()) {
            if (descriptor.propertyName.equals(propertyName)) {
                return descriptor.label;
            }
        }
        return null;
    }

    public String getPropertyExample(String propertyName) {
        return null;
    }

    /** The value of a property that must be given; fails naming the property otherwise. */
    protected String required(String value, String property) {
        if (!TextUtil.hasText(value)) {
            throw new IllegalArgumentException(getName() + ": property " + property + " is required");
        }
        return value;
    }

    protected void execute() throws Exception {
        throw new UnsupportedOperationException(getClass().getName());
    }

    /** Hands a request to the domain and returns it carrying the answer. */
    public interface RequestExecutor {

        <R> R execute(R request) throws Exception;
    }
}
