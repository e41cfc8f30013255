package com.elrorio.inet.mft;

/** Removes an account template from a domain. */
public class DeleteAccountTemplateRequest extends DomainItemRequest<String> {
    public DeleteAccountTemplateRequest(String domainName, String templateId) {
        super(domainName, templateId);
    }

    public String getTemplateId() {
        return getItem();
    }
}
