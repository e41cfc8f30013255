package com.elrorio.inet.mft;

/** Removes an account template from a domain. */
public class DeleteAccountTemplateRequest {
    private final String domainName;
    private final String templateId;

    public DeleteAccountTemplateRequest(String domainName, String templateId) {
        this.domainName = domainName;
        this.templateId = templateId;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getTemplateId() {
        return templateId;
    }
}
