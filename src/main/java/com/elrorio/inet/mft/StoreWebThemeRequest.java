package com.elrorio.inet.mft;

/** Adds or replaces a web theme of a domain. */
public class StoreWebThemeRequest extends DomainItemRequest<WebTheme> {
    public StoreWebThemeRequest(String domainName, WebTheme theme) {
        super(domainName, theme);
    }

    public WebTheme getTheme() {
        return getItem();
    }
}
