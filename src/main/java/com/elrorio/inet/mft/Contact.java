/*
 * Holds one address-book entry: a name, an email, a company and an owner. Each field has a getter
 * and a setter and may be changed after construction. The class is Serializable.
 */
package com.elrorio.inet.mft;

import java.io.Serializable;

/** An address-book entry of a domain. */
public class Contact implements Serializable {
    private String name;
    private String email;
    private String company;
    private String owner;

    public Contact(String name, String email, String company, String owner) {
        this.name = name;
        this.email = email;
        this.company = company;
        this.owner = owner;
    }

    /**
     * Leaves every field null. Only code inside this class or reflection can call it.
     */
    private Contact() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
