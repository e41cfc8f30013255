/*
 * Fills a domain model for the editor from two sources: the server, for accounts, groups and DLP
 * rules, and the given descriptor, for account templates, trading partners, themes, resources and
 * upload forms. The no-argument execute makes the three server calls into fields. onComplete then
 * writes everything into the model and gives the model to the listener. onCancel reports that the
 * load ended without a model.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.DlpRule;
import com.elrorio.inet.mft.TradingPartnerServiceDescriptor;
import com.elrorio.inet.mft.WebThemeServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.AccountTemplateServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.HttpConfiguration;
import com.elrorio.inet.mft.management.descriptors.ResourceServiceDescriptor;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Group;
import com.elrorio.util.resources.ResourceDescriptor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads a domain's accounts, groups and DLP rules and fills its model with them and with its descriptor's items. */
public class LoadDomainOperation extends ServerOperation {

    private LoadDomainListener listener;
    private ManagementService managementService;
    private DomainDescriptor descriptor;
    private DomainModel model;
    private List<AccountInfo> accounts;
    private Group[] groups;
    private List<DlpRule> dlpRules;

    public static LoadDomainOperation create(Component owner) {
        return new LoadDomainOperation(owner);
    }

    private LoadDomainOperation(Component owner) {
        super(owner);
    }

    public void execute(LoadDomainListener listener, ManagementService managementService, DomainDescriptor descriptor, DomainModel model) {
        this.listener = listener;
        this.managementService = managementService;
        this.descriptor = descriptor;
        this.model = model;
        launch("load.message");
    }

    /**
     * Returns the account list of the last load. It is null before the first completed run, and
     * after onComplete it is never null, because a null server result is swapped for an empty
     * list.
     */
    public List<AccountInfo> getAccounts() {
        return accounts;
    }

    protected void execute() throws Exception {
        String domainName = descriptor.getName();
        // The three calls run in this order; if one throws, the calls after it are not made.
        accounts = managementService.getAccountInfos(domainName);
        groups = managementService.getGroups(domainName);
        dlpRules = managementService.getDlpRules(domainName);
    }

    protected void onComplete() {
        // Null results become empty collections, so the model always gets a list; for example, a
        // domain whose getGroups returns null gets an empty group list rather than null.
        if (accounts == null) {
            accounts = new ArrayList<AccountInfo>();
        }
        model.setAccounts(accounts);
        model.setGroups(Arrays.asList(groups != null ? groups : new Group[0]));
        model.setDlpRules(dlpRules != null ? dlpRules : new ArrayList<DlpRule>());
        // Each service descriptor is optional. If it is absent or holds no array, its model setter
        // is not called, and the model keeps whatever it held before.
        AccountTemplateServiceDescriptor templates = descriptor.findServiceDescriptor(AccountTemplateServiceDescriptor.class);
        if (templates != null && templates.getTemplates() != null) {
            model.setAccountTemplates(Arrays.asList(templates.getTemplates()));
        }
        TradingPartnerServiceDescriptor partners = descriptor.findServiceDescriptor(TradingPartnerServiceDescriptor.class);
        if (partners != null && partners.getPartners() != null) {
            model.setTradingPartners(Arrays.asList(partners.getPartners()));
        }
        WebThemeServiceDescriptor themes = descriptor.findServiceDescriptor(WebThemeServiceDescriptor.class);
        if (themes != null && themes.getThemes() != null) {
            model.setThemes(Arrays.asList(themes.getThemes()));
        }
        ResourceServiceDescriptor resources = descriptor.findServiceDescriptor(ResourceServiceDescriptor.class);
        if (resources != null && resources.getDescriptors() != null) {
            model.setResources(Arrays.<ResourceDescriptor>asList(resources.getDescriptors()));
        }
        // Each HttpConfiguration with upload forms overwrites the previous one, so the last one
        // wins; with configurations A and B that both have forms, the model ends up with B's.
        for (Configuration configuration : descriptor.getConfigurations()) {
            if (configuration instanceof HttpConfiguration && ((HttpConfiguration) configuration).getUploadForms() != null) {
                model.setUploadForms(((HttpConfiguration) configuration).getUploadForms());
            }
        }
        // Called only after every model setter has run, so the listener receives a fully filled
        // model.
        listener.onDomainLoaded(this, model);
    }

    protected void onCancel() {
        listener.onDomainLoadCancelled(this);
    }
}
