package com.elrorio.inet.mft;

/** Removes a web theme from a domain. */
public class DeleteWebThemeRequest {
    private final String domainName;
    private final String themeName;

    public DeleteWebThemeRequest(String domainName, String themeName) {
        this.domainName = domainName;
        this.themeName = themeName;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getThemeName() {
        return themeName;
    }
}
