/*
 * Holds the HTTP service's upload forms, starting as an empty array rather than null.
 */
package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.mft.subsystems.transport.http.uploadforms.Form;

/** Settings of the HTTP service of a domain. */
public class HttpConfiguration extends Configuration {
    private Form[] uploadForms = new Form[0];

    public Form[] getUploadForms() {
        return uploadForms;
    }

    /**
     * Stores the given array as it is, so a null argument makes the getter return null.
     */
    public void setUploadForms(Form[] uploadForms) {
        this.uploadForms = uploadForms;
    }
}
