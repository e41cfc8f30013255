package com.elrorio.inet.mft.subsystems.authentication;

import java.util.Locale;

/** How a user name is changed before it is looked up in an external authentication source. */
public enum UsernameConversionType {
    NONE,
    LOWER_CASE,
    UPPER_CASE;

    public static int controlFlag;

    public String convert(String username) {
        if (username == null || this == NONE)
            return username;
        return this == LOWER_CASE ? username.toLowerCase(Locale.ROOT) : username.toUpperCase(Locale.ROOT);
    }
}
