package com.elrorio.inet.mft;

/** Asks whether a key alias is in use; the handler sets the answer. */
public class KeyUsageQuery {

    private final String alias;
    private boolean used;

    public KeyUsageQuery(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
