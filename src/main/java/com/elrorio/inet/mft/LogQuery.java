package com.elrorio.inet.mft;

/** Asks for the tail of a domain's log; the handler sets the answer. */
public class LogQuery {

    private final String domainName;
    private final int size;
    private String log;

    public LogQuery(String domainName, int size) {
        this.domainName = domainName;
        this.size = size;
    }

    public String getDomainName() {
        return domainName;
    }

    public int getSize() {
        return size;
    }

    public String log() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
