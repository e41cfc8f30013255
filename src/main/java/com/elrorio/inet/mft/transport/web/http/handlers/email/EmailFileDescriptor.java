/*
 * Holds a stored e-mailed link's id, scheme, login, password, path, recipient, expiry date and
 * size. The class has only getters and no setting constructor, so its fields get values only
 * through Java deserialization. Each getter returns its field as read.
 */
package com.elrorio.inet.mft.transport.web.http.handlers.email;

import java.io.Serializable;
import java.util.Date;

/** An e-mailed file link as stored by the older web handlers, read back to be converted. */
public class EmailFileDescriptor implements Serializable {
    private String id;
    private String scheme;
    private String login;
    private String password;
    private String path;
    private String recipient;
    private Date expirationDate;
    private long size;

    public String getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getPath() {
        return path;
    }

    public String getRecipient() {
        return recipient;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public long getSize() {
        return size;
    }
}
