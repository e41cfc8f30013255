package com.elrorio.inet.mft;

/** Runs a directory monitor of the domain now. */
public class RunMonitorRequest {
    private final String monitorId;

    public RunMonitorRequest(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getMonitorId() {
        return monitorId;
    }
}
