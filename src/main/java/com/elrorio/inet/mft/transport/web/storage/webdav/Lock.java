package com.elrorio.inet.mft.transport.web.storage.webdav;

/** A write lock's token and when it expires. */
public class Lock {
    public final String token;
    public final long expires;

    public Lock(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }
}
