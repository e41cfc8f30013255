/*
 * Database log settings (driver, URL, user name and password), exposed read-only. There are no
 * setters and no constructor that takes them, so the values arrive through Jackson's field access.
 */
package com.elrorio.inet.mft.management.descriptors;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/** Describes a log service writing to a database. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class DBLogServiceDescriptor extends LogServiceDescriptor {

    /**
     * Null until deserialization sets it. The getters do no defaulting.
     */
    private String driver;
    private String url;
    private String username;
    private String password;

    public String getDriver() {
        return driver;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
