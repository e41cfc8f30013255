package com.elrorio.inet.email;

/** An e-mail address as a user writes it, perhaps with a name before it, such as {@code Jane <jane@example.com>}. */
public class EmailAddress {

    private final String email;

    public EmailAddress(String address) {
        String text = address.trim();
        int start = text.lastIndexOf('<');
        int end = text.lastIndexOf('>');
        email = start >= 0 && end > start ? text.substring(start + 1, end).trim() : text;
    }

    /** The bare address, without the name. */
    public String getEmail() {
        return email;
    }
}
