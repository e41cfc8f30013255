/*
 * Stores and deletes a domain's account templates through a DescriptorListStore bound to
 * AccountTemplateServiceDescriptor. The store reads the template array from the domain's
 * descriptor and writes changes back in a new descriptor. Each handler returns true once the
 * change is saved. A ServiceException or IOException from the store propagates to the caller.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.DeleteAccountTemplateRequest;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.StoreAccountTemplateRequest;
import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * Keeps a domain's account templates, by name, in its account template service descriptor.
 */
public class AccountTemplateStore {

    private final DescriptorListStore<AccountTemplateServiceDescriptor, AccountTemplate> templates;

    public AccountTemplateStore(DomainService domainService) {
        // The anonymous subclass tells the generic store how to read the templates array, how to
        // write the edited list back as an array, and which field serves as the key.
        templates = new DescriptorListStore<AccountTemplateServiceDescriptor, AccountTemplate>(domainService, AccountTemplateServiceDescriptor.class) {
            protected AccountTemplate[] itemsOf(AccountTemplateServiceDescriptor descriptor) {
                return descriptor.getTemplates();
            }

            protected void setItems(AccountTemplateServiceDescriptor descriptor, List<AccountTemplate> items) {
                descriptor.setTemplates(items.toArray(new AccountTemplate[items.size()]));
            }

            // Templates are keyed by name, so storing a template whose name already exists
            // replaces the old one.
            protected Object keyOf(AccountTemplate item) {
                return item.getName();
            }
        };
    }

    public boolean handleStoreAccountTemplateRequest(StoreAccountTemplateRequest request, EventRegistry source)
            throws ServiceException, IOException {
        templates.store(request.getDomainName(), request.getTemplate());
        return true;
    }

    public boolean handleDeleteAccountTemplateRequest(DeleteAccountTemplateRequest request, EventRegistry source)
            throws ServiceException, IOException {
        // The request's template id is compared with template names. When no template matches, the
        // request is reported in an EntryNotFoundException.
        templates.delete(request.getDomainName(), request.getTemplateId(), request);
        return true;
    }
}
