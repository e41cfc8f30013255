/*
 * getString falls back to the default when the key is absent or TextUtil.hasText rejects its
 * value; getInteger builds on it and also falls back when the value does not parse.
 */
package com.elrorio.util;

import java.util.Properties;

/** Reads typed values from properties, with defaults for missing or empty ones. */
public class PropertyResolver {

    private final Properties properties;

    public PropertyResolver(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key, String defaultValue) {
        String value = properties.getProperty(key);
        return TextUtil.hasText(value) ? value : defaultValue;
    }

    public int getInteger(String key, int defaultValue) {
        String value = getString(key, null);
        try {
            // Surrounding whitespace is trimmed before parsing; text that is not a decimal int,
            // such as "4x" or a number beyond the int range, gives the default.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
