package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.DeleteAccountTemplateRequest;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.StoreAccountTemplateRequest;
import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a domain's account templates, by name, in its account template service descriptor.
 */
public class AccountTemplateStore {

    private final DomainService domainService;

    public AccountTemplateStore(DomainService domainService) {
        this.domainService = domainService;
    }

    public synchronized boolean handleStoreAccountTemplateRequest(StoreAccountTemplateRequest request, EventRegistry source)
            throws ServiceException, IOException {
        List<AccountTemplate> templates = templatesWithout(request.getDomainName(), request.getTemplate().getName());
        templates.add(request.getTemplate());
        store(request.getDomainName(), templates);
        return true;
    }

    public synchronized boolean handleDeleteAccountTemplateRequest(DeleteAccountTemplateRequest request, EventRegistry source)
            throws ServiceException, IOException {
        List<AccountTemplate> templates = templatesWithout(request.getDomainName(), request.getTemplateId());
        if (templates.size() == templatesWithout(request.getDomainName(), null).size())
            throw new EntryNotFoundException(request);
        store(request.getDomainName(), templates);
        return true;
    }

    private List<AccountTemplate> templatesWithout(String domainName, String templateName) throws ServiceException {
        List<AccountTemplate> templates = new ArrayList<AccountTemplate>();
        AccountTemplateServiceDescriptor descriptor =
                domainService.descriptorFor(domainName).findServiceDescriptor(AccountTemplateServiceDescriptor.class);
        if (descriptor != null) {
            for (AccountTemplate template : descriptor.getTemplates()) {
                if (!template.getName().equals(templateName))
                    templates.add(template);
            }
        }
        return templates;
    }

    private void store(String domainName, List<AccountTemplate> templates) throws ServiceException, IOException {
        AccountTemplateServiceDescriptor descriptor = new AccountTemplateServiceDescriptor();
        descriptor.setTemplates(templates.toArray(new AccountTemplate[templates.size()]));
        domainService.storeServiceDescriptor(domainName, descriptor);
    }
}
