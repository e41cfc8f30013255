/*
 * Supplies what is needed to render one editable property of a workflow action from a template. A
 * FieldType is mapped to a template name by formatting the simple name of its runtime class, and
 * the template root is the web application's real root directory. The model map puts the property
 * descriptor, its field type, and the action's description and example for that property under
 * four fixed keys. The format and keys are decoded once, when the class loads.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.domain;

import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

class FieldTemplateResolver {
    /**
     * These constants are decoded once during class initialization and are then shared by every
     * call.
     */
    private static final String FORMAT = decode("");
    private static final String[] templateKeys = new String[]{decode(""), decode(""), decode(""), decode("")};

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decode(String encoded) {
        // The loop picks the key from i % 5, so the five values repeat every five characters, and
        // the output has the same length as the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes each decoded constant the canonical String instance.
        return new String(chars).intern();
    }

    public File templateRoot(ServletContext servletContext) {
        return new File(servletContext.getRealPath(""));
    }

    public String templateNameOf(FieldType fieldType) {
        // The runtime class is used, so each FieldType subclass gets its own template name.
        return String.format(FORMAT, fieldType.getClass().getSimpleName());
    }

    public Map<String, Object> templateModelOf(Action action, PropertyDescriptor descriptor) {
        // A new map is built on each call, so callers can change it without affecting other
        // renders.
        HashMap<String, Object> model = new HashMap<String, Object>();
        model.put(templateKeys[1], descriptor);
        model.put(templateKeys[3], descriptor.fieldType);
        // The description and example are looked up on the action by the descriptor's property
        // name.
        model.put(templateKeys[0], action.getPropertyDescription(descriptor.propertyName));
        model.put(templateKeys[2], action.getPropertyExample(descriptor.propertyName));
        return model;
    }
}
