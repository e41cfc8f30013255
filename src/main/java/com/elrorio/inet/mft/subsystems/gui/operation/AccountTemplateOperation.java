/*
 * Runs one template change as a ServerOperation. store and delete both go through start, which
 * sets exactly one of template and removedName and then launches. execute applies the change,
 * reloads the domain and reads its template list. onComplete hands that list to the listener, and
 * onCancel reports that nothing changed.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.AccountTemplate;

import java.awt.Component;

/** Stores or deletes an account template of a domain, then reads the domain's templates again. */
public class AccountTemplateOperation extends ServerOperation {

    private AccountTemplateListener listener;
    private ManagementService managementService;
    private String domainName;
    private AccountTemplate template;
    private String removedName;
    /**
     * Filled by execute for onComplete to use.
     */
    private AccountTemplate[] templates;

    public static AccountTemplateOperation create(Component owner) {
        return new AccountTemplateOperation(owner);
    }

    private AccountTemplateOperation(Component owner) {
        super(owner);
    }

    public void store(AccountTemplateListener listener, ManagementService managementService, String domainName, AccountTemplate template) {
        start(listener, managementService, domainName, template, null);
    }

    public void delete(AccountTemplateListener listener, ManagementService managementService, String domainName, String templateName) {
        start(listener, managementService, domainName, null, templateName);
    }

    private void start(AccountTemplateListener listener, ManagementService managementService, String domainName, AccountTemplate template,
                       String removedName) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.template = template;
        this.removedName = removedName;
        // Store and delete share one message key.
        launch("template.save.message");
    }

    protected void execute() throws Exception {
        // A non-null template means store; otherwise removedName names the template to delete.
        if (template != null) {
            managementService.storeAccountTemplate(domainName, template);
        } else {
            managementService.deleteAccountTemplate(domainName, removedName);
        }
        AccountTemplateServiceDescriptor descriptor = managementService.getDomain(domainName).findServiceDescriptor(AccountTemplateServiceDescriptor.class);
        // A domain without the template service, or one whose service lists no templates, gives an
        // empty array, so the listener never receives null.
        templates = descriptor != null && descriptor.getTemplates() != null ? descriptor.getTemplates() : new AccountTemplate[0];
    }

    protected void onComplete() {
        listener.onTemplatesChanged(this, templates);
    }

    protected void onCancel() {
        listener.onTemplatesUnchanged(this);
    }
}
