/*
 * Represents a server administrator by name and password. The Jackson annotations let JSON input
 * set the password while JSON output leaves it out. Equality and hash codes depend on the name
 * alone.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * An administrator of the server: a login name and its password. The password is written, never read, through JSON.
 */
public class Administrator implements Serializable {

    private String name;
    private String password;

    public Administrator() {
    }

    public Administrator(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonIgnore
    public String getPassword() {
        return password;
    }

    @JsonProperty
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object other) {
        // The password is not compared, so two administrators with the same name and different
        // passwords are equal.
        return other instanceof Administrator && name != null && name.equals(((Administrator) other).name);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal names give equal hashes, and a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
