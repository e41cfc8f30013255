package com.elrorio.inet.mft;

/** Adds or replaces a web theme of a domain. */
public class StoreWebThemeRequest {
    private final String domainName;
    private final WebTheme theme;

    public StoreWebThemeRequest(String domainName, WebTheme theme) {
        this.domainName = domainName;
        this.theme = theme;
    }

    public String getDomainName() {
        return domainName;
    }

    public WebTheme getTheme() {
        return theme;
    }
}
