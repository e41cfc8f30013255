/*
 * Static helpers that read the protocol and cipher suite lists of SSLContext.getDefault(). A
 * missing default context is turned into an unchecked IllegalStateException.
 */
package com.elrorio.util.net.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * The protocols and cipher suites the JDK's default SSL context offers.
 */
public final class SSLContextTools {

    private SSLContextTools() {
    }

    public static String[] enabledProtocols() {
        return defaultParameters().getProtocols();
    }

    /**
     * Supported suites, unlike the enabled protocols above, can include ones the default context
     * does not enable by default.
     */
    public static String[] supportedCipherSuites() {
        try {
            return SSLContext.getDefault().getSupportedSSLParameters().getCipherSuites();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLParameters defaultParameters() {
        try {
            return SSLContext.getDefault().getDefaultSSLParameters();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
