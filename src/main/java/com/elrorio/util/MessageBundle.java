/*
 * Loads a resource bundle once, keeping null when it cannot be found, and fills MessageFormat
 * placeholders in its texts.
 */
package com.elrorio.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of a resource bundle; a missing bundle or key answers the key. */
public class MessageBundle {
    private final ResourceBundle bundle;

    public MessageBundle(String bundleName) {
        ResourceBundle found;
        try {
            found = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException e) {
            // The null bundle is what getString tests to fall back to the key instead of failing.
            found = null;
        }
        this.bundle = found;
    }

    public String getString(String key) {
        if (bundle == null || !bundle.containsKey(key)) {
            return key;
        }
        return bundle.getString(key);
    }

    public String format(String key, Object... arguments) {
        // With no text found, the key itself is formatted, e.g. format("x {0}", 5) gives "x 5".
        return MessageFormat.format(getString(key), arguments);
    }
}
