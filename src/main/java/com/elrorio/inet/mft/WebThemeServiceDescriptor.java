package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the web theme service of a domain. */
public class WebThemeServiceDescriptor extends ServiceDescriptor {
    private WebTheme[] themes = new WebTheme[0];

    public WebTheme[] getThemes() {
        return themes;
    }

    public void setThemes(WebTheme[] themes) {
        this.themes = themes;
    }
}
