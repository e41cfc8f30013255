package com.elrorio.inet.mft.subsystems.authentication;

/** How a user name is changed before it is looked up in an external authentication source. */
public enum UsernameConversionType {
    NONE,
    LOWER_CASE,
    UPPER_CASE;

    public static int controlFlag;
}
