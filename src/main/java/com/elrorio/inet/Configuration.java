package com.elrorio.inet;

/** The server's settings that a web sign-in service needs: the address its provider sends the user back to. */
public class Configuration {

    private final String returnUrl;

    public Configuration(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
