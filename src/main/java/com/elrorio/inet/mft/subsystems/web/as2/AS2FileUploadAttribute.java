package com.elrorio.inet.mft.subsystems.web.as2;

/** The attributes of an AS2 message that a file upload received over AS2 carries. */
public enum AS2FileUploadAttribute {
    AS2_FROM,
    AS2_TO,
    MESSAGE_ID,
    SUBJECT;

    public static String[] names() {
        AS2FileUploadAttribute[] values = values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }
}
