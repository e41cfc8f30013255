package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.Function;
import com.elrorio.inet.mft.subsystems.as2.As2Service;
import com.elrorio.inet.mft.workflow.Action;

import java.util.List;
import java.util.Map;

/**
 * What the running server offers to its management: trigger events, actions and functions, algorithms, version and start time,
 * and the services that management calls directly.
 */
public class ManagementParameters {

    public Class[] events;
    public Map<Class, List> eventProperties;
    public Action[] actions;
    public Function[] functions;
    public String applicationVersion;
    public long startTime;
    public String[] supportedSslCipherSuites;
    public String[] supportedSslProtocols;
    public String[] supportedSshKexes;
    public String[] supportedSshCiphers;
    public String[] supportedSshMacs;
    public String[] supportedSshCompressions;
    public DomainService domainService;
    public AdministratorService administratorService;
    public ManagementWebServer managementWebServer;
    public LogSearchService logSearchService;
    public DlpService dlpService;
    public As2Service as2Service;
    public AdHocTransferService adHocService;
    public FileRepository fileRepository;
}
