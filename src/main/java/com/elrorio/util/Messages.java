package com.elrorio.util;

/** Texts and mnemonics of a resource bundle; a missing bundle or key answers the key. */
public class Messages {
    private final MessageBundle bundle;

    public Messages(String bundleName) {
        this.bundle = new MessageBundle(bundleName);
    }

    public String getText(String key) {
        return bundle.getString(key);
    }

    public int getMnemonic(String key) {
        String text = bundle.getString(key);
        return text.isEmpty() ? 0 : Character.toUpperCase(text.charAt(0));
    }
}
