/*
 * Holds one domain's lookup data for the GUI. This covers its name and log buffer, DLP rules,
 * groups, account templates, account and administrator logins, theme, resource, monitor and
 * trading-partner names, and upload-form element labels. Setters clear their collections and
 * refill them from the given source. Name lists are sorted alphabetically, while object lists keep
 * source order. Getters return the internal collections themselves, so callers see later changes
 * and can modify the model through them. The fill loops also check the class-wide aborted flag and
 * return early when it is set, which skips the sort.
 */
package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.DlpRule;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.WebTheme;
import com.elrorio.inet.mft.monitor.DirectoryMonitor;
import com.elrorio.inet.mft.subsystems.gui.SegmentBuffer;
import com.elrorio.inet.mft.subsystems.transport.http.uploadforms.Form;
import com.elrorio.inet.mft.subsystems.transport.http.uploadforms.FormElement;
import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.inet.vfs.Group;
import com.elrorio.util.Guard;
import com.elrorio.util.resources.ResourceDescriptor;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DomainModel {

    private final String name;
    /**
     * Only the log buffer is passed to Guard.notNull. The name is stored without a check.
     */
    private final SegmentBuffer logBuffer;
    private final List<DlpRule> dlpRules;
    private final List<Group> groups;
    /**
     * Rebuilt from the same collection as groups by setGroups, but sorted by name instead of kept
     * in group order.
     */
    private final List<String> groupNames;
    /**
     * Keyed by template name, so a later template with the same name replaces the earlier one.
     */
    private final Map<String, AccountTemplate> accountTemplates;
    private final List<String> templateNames;
    private final List<String> accountLogins;
    private final List<String> adminLogins;
    private final List<String> themeNames;
    private final List<String> resourceNames;
    private final List<String> monitorNames;
    private final List<TradingPartner> tradingPartners;
    private final List<String> partnerNames;
    private final List<String> formElementNames;

    /**
     * Public and static, so a single flag is shared by every model and also read by
     * KeyProviderController.
     */
    public static boolean aborted = false;

    public DomainModel(String name, SegmentBuffer logBuffer) {
        Guard.notNull(logBuffer);
        this.name = name;
        this.logBuffer = logBuffer;
        dlpRules = new java.util.LinkedList<>();
        groups = new java.util.LinkedList<>();
        groupNames = new java.util.LinkedList<>();
        accountTemplates = new java.util.HashMap<>();
        templateNames = new java.util.LinkedList<>();
        accountLogins = new java.util.LinkedList<>();
        adminLogins = new java.util.LinkedList<>();
        themeNames = new java.util.LinkedList<>();
        resourceNames = new java.util.LinkedList<>();
        monitorNames = new java.util.LinkedList<>();
        tradingPartners = new java.util.LinkedList<>();
        partnerNames = new java.util.LinkedList<>();
        formElementNames = new java.util.LinkedList<>();
    }

    public String getName() {
        return name;
    }

    public SegmentBuffer getLogBuffer() {
        return logBuffer;
    }

    public List<DlpRule> getDlpRules() {
        return dlpRules;
    }

    public void setDlpRules(List<DlpRule> dlpRules) {
        this.dlpRules.clear();
        // addAll copies the elements into the model's own list, so later changes to the caller's
        // list do not affect it.
        this.dlpRules.addAll(dlpRules);
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public Group findGroup(String name) {
        // Scans in the order setGroups received the groups. The first group whose name equals the
        // argument wins, and null is returned when none match.
        for (Group group : groups) {
            if (group.getName().equals(name)) {
                return group;
            }
            if (aborted) break;
        }
        return null;
    }

    public Group getGroup(String name) {
        // Performs the same lookup as findGroup.
        return findGroup(name);
    }

    public void setGroups(Collection<Group> groups) {
        this.groups.clear();
        // Groups keep source order, while groupNames is rebuilt from the same collection and
        // sorted.
        this.groups.addAll(groups);
        groupNames.clear();
        for (Group group : groups) {
            groupNames.add(group.getName());
            if (aborted) return;
        }
        java.util.Collections.sort(groupNames);
    }

    public List<String> getTemplateNames() {
        return templateNames;
    }

    public AccountTemplate getTemplate(String name) {
        return accountTemplates.get(name);
    }

    public void setAccountTemplates(Collection<AccountTemplate> accountTemplates) {
        this.accountTemplates.clear();
        templateNames.clear();
        for (AccountTemplate template : accountTemplates) {
            // A duplicate name overwrites the map entry but is still added to templateNames again,
            // so the name list can contain it twice.
            this.accountTemplates.put(template.getName(), template);
            templateNames.add(template.getName());
            if (aborted) return;
        }
        java.util.Collections.sort(templateNames);
    }

    public List<String> getAccountLogins() {
        return accountLogins;
    }

    public List<String> getAdminLogins() {
        return adminLogins;
    }

    public void setAccounts(List<AccountInfo> accounts) {
        accountLogins.clear();
        adminLogins.clear();
        for (AccountInfo account : accounts) {
            // Every login goes into accountLogins, and administrators are also added to
            // adminLogins, so they appear in both lists.
            accountLogins.add(account.getLogin());
            if (aborted) return;
            if (account.isAdministrator()) {
                adminLogins.add(account.getLogin());
            }
        }
        // Both lists are sorted only after the full pass.
        java.util.Collections.sort(accountLogins);
        java.util.Collections.sort(adminLogins);
    }

    public void setThemes(List<WebTheme> themes) {
        themeNames.clear();
        for (WebTheme theme : themes) {
            themeNames.add(theme.getName());
            if (aborted) return;
        }
        java.util.Collections.sort(themeNames);
    }

    public List<String> getThemeNames() {
        return themeNames;
    }

    public List<String> getResourceNames() {
        return resourceNames;
    }

    public void setResources(Collection<ResourceDescriptor> resources) {
        resourceNames.clear();
        for (ResourceDescriptor descriptor : resources) {
            resourceNames.add(descriptor.getName());
            if (aborted) return;
        }
        java.util.Collections.sort(resourceNames);
    }

    public List<String> getMonitorNames() {
        return monitorNames;
    }

    public void setMonitors(Collection<DirectoryMonitor> monitors) {
        monitorNames.clear();
        for (DirectoryMonitor monitor : monitors) {
            monitorNames.add(monitor.getName());
            if (aborted) return;
        }
        java.util.Collections.sort(monitorNames);
    }

    public List<TradingPartner> getTradingPartners() {
        return tradingPartners;
    }

    public List<String> getPartnerNamesByProtocol(String protocolHandler) {
        // Builds a new list on each call, so sorting it never reorders the model's own data.
        java.util.List<String> names = new java.util.LinkedList<>();
        for (TradingPartner tp : tradingPartners) {
            if (aborted) return names;
            // The protocol comparison ignores case, so "sftp" would match "SFTP".
            if (tp.getProtocol().equalsIgnoreCase(protocolHandler)) {
                names.add(tp.getName());
            }
        }
        java.util.Collections.sort(names);
        return names;
    }

    public void setTradingPartners(Collection<TradingPartner> partners) {
        this.tradingPartners.clear();
        partnerNames.clear();
        for (TradingPartner tp : partners) {
            // tradingPartners keeps source order, while partnerNames is sorted after the loop.
            this.tradingPartners.add(tp);
            partnerNames.add(tp.getName());
            if (aborted) return;
        }
        java.util.Collections.sort(partnerNames);
    }

    public List<String> getPartnerNames() {
        return partnerNames;
    }

    public List<String> getCustomAttributeNames() {
        // Returns the form-element labels built by setUploadForms.
        return formElementNames;
    }

    public void setUploadForms(Form[] webForms) {
        formElementNames.clear();
        for (Form form : webForms) {
            // A form with an empty element array adds nothing. Otherwise each element adds exactly
            // one entry.
            FormElement[] elements = form.getElements();
            if (aborted) return;
            for (FormElement element : elements) {
                // elementFormat receives the form name and then the element name, so each entry
                // names both.
                String entry = String.format(elementFormat, form.getName(), element.getName());
                formElementNames.add(entry);
            }
        }
        java.util.Collections.sort(formElementNames);
    }

    /**
     * Although declared below its first use, this static field is initialized when the class
     * loads, before any instance can call setUploadForms.
     */
    private static final String elementFormat = decode("".toCharArray());

    // Constant strings are stored XOR-masked with a five-step key.
    private static String decode(char[] chars) {
        // The key cycles by index modulo 5. Index 3 uses 59, and so does index 8, since 8 % 5 = 3.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
