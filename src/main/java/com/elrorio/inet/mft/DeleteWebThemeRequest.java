package com.elrorio.inet.mft;

/** Removes a web theme from a domain. */
public class DeleteWebThemeRequest extends DomainItemRequest<String> {
    public DeleteWebThemeRequest(String domainName, String themeName) {
        super(domainName, themeName);
    }

    public String getThemeName() {
        return getItem();
    }
}
