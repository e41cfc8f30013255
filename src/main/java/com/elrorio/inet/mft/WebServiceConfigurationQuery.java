package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.WebConfiguration;

import java.util.Map;

/** Asks for the web service settings; the handler fills the fields. */
public class WebServiceConfigurationQuery {

    public WebConfiguration configuration;
    public Map<String, byte[]> resources;
    public byte[] logo;
    public AS2ServiceConfiguration as2ServiceConfiguration;
}
