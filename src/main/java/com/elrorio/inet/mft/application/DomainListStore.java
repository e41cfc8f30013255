/*
 * Holds four DescriptorListStore instances, one per item type. Each is told how to read the item
 * array from its service descriptor, how to write a list back as a new array, and which key names
 * an item. Store and delete handlers pass the domain name and the item or key to the matching
 * store, then return true. The drop zone handlers publish an updated or deleted event on the
 * source registry only after that call returns without throwing. Purging a drop zone changes no
 * list: it finds the zone and its account, then empties the zone's folder on disk. reports and
 * contacts hand their lists to DomainListQueries.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.AccountQuery;
import com.elrorio.inet.mft.AddressBookServiceDescriptor;
import com.elrorio.inet.mft.Contact;
import com.elrorio.inet.mft.DeleteContactRequest;
import com.elrorio.inet.mft.DeleteDropZoneRequest;
import com.elrorio.inet.mft.DeleteReportRequest;
import com.elrorio.inet.mft.DeleteWebThemeRequest;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.DropZoneDescriptor;
import com.elrorio.inet.mft.DropZoneServiceDescriptor;
import com.elrorio.inet.mft.PurgeDropZoneRequest;
import com.elrorio.inet.mft.StoreContactRequest;
import com.elrorio.inet.mft.StoreDropZoneRequest;
import com.elrorio.inet.mft.StoreReportRequest;
import com.elrorio.inet.mft.StoreWebThemeRequest;
import com.elrorio.inet.mft.WebTheme;
import com.elrorio.inet.mft.WebThemeServiceDescriptor;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.inet.mft.events.DropZoneDeletedEvent;
import com.elrorio.inet.mft.events.DropZoneUpdatedEvent;
import com.elrorio.inet.mft.management.descriptors.ReportServiceDescriptor;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.FileOperations;
import com.elrorio.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the reports, drop zones, web themes and contacts of each domain in the domain's service descriptors.
 */
public class DomainListStore {

    /**
     * Used directly only by the purge handler, to reach the domain that answers the account query;
     * the four list stores are given it as well.
     */
    private final DomainService domainService;
    private final DescriptorListStore<ReportServiceDescriptor, Report> reports;
    private final DescriptorListStore<DropZoneServiceDescriptor, DropZoneDescriptor> dropZones;
    private final DescriptorListStore<WebThemeServiceDescriptor, WebTheme> themes;
    private final DescriptorListStore<AddressBookServiceDescriptor, Contact> contacts;

    public DomainListStore(DomainService domainService) {
        this.domainService = domainService;
        // keyOf gives each report's name as its key, so reports are told apart by name alone.
        reports = new DescriptorListStore<ReportServiceDescriptor, Report>(domainService, ReportServiceDescriptor.class) {
            protected Report[] itemsOf(ReportServiceDescriptor descriptor) {
                return descriptor.getReports();
            }

            protected void setItems(ReportServiceDescriptor descriptor, List<Report> items) {
                descriptor.setReports(items.toArray(new Report[items.size()]));
            }

            protected Object keyOf(Report item) {
                return item.getName();
            }
        };
        // Drop zones are keyed by zone name, which is also the name the delete and purge requests
        // carry.
        dropZones = new DescriptorListStore<DropZoneServiceDescriptor, DropZoneDescriptor>(domainService, DropZoneServiceDescriptor.class) {
            protected DropZoneDescriptor[] itemsOf(DropZoneServiceDescriptor descriptor) {
                return descriptor.getDescriptors();
            }

            protected void setItems(DropZoneServiceDescriptor descriptor, List<DropZoneDescriptor> items) {
                descriptor.setDescriptors(items.toArray(new DropZoneDescriptor[items.size()]));
            }

            protected Object keyOf(DropZoneDescriptor item) {
                return item.getZoneName();
            }
        };
        themes = new DescriptorListStore<WebThemeServiceDescriptor, WebTheme>(domainService, WebThemeServiceDescriptor.class) {
            protected WebTheme[] itemsOf(WebThemeServiceDescriptor descriptor) {
                return descriptor.getThemes();
            }

            protected void setItems(WebThemeServiceDescriptor descriptor, List<WebTheme> items) {
                descriptor.setThemes(items.toArray(new WebTheme[items.size()]));
            }

            protected Object keyOf(WebTheme item) {
                return item.getName();
            }
        };
        // Contacts are keyed with the four-field key that the delete handler also builds, so
        // storing and deleting agree on which contact is meant.
        contacts = new DescriptorListStore<AddressBookServiceDescriptor, Contact>(domainService, AddressBookServiceDescriptor.class) {
            protected Contact[] itemsOf(AddressBookServiceDescriptor descriptor) {
                return descriptor.getContacts();
            }

            protected void setItems(AddressBookServiceDescriptor descriptor, List<Contact> items) {
                descriptor.setContacts(items.toArray(new Contact[items.size()]));
            }

            protected Object keyOf(Contact item) {
                return keyOfContact(item);
            }
        };
    }

    /**
     * Read path DomainListQueries uses for a domain's reports; contacts below serves the same role
     * for contacts.
     */
    public List<Report> reports(String domainName) throws ServiceException {
        return reports.items(domainName);
    }

    public List<Contact> contacts(String domainName) throws ServiceException {
        return contacts.items(domainName);
    }

    public boolean handleStoreReportRequest(StoreReportRequest request, EventRegistry source) throws ServiceException, IOException {
        reports.store(request.getDomainName(), request.getReport());
        return true;
    }

    public boolean handleDeleteReportRequest(DeleteReportRequest request, EventRegistry source) throws ServiceException, IOException {
        reports.delete(request.getDomainName(), request.getReportId(), request);
        return true;
    }

    public boolean handleStoreDropZoneRequest(StoreDropZoneRequest request, EventRegistry source) throws ServiceException, IOException {
        dropZones.store(request.getDomainName(), request.getDescriptor());
        // Published only when storing did not throw, and it names the domain and the stored
        // descriptor's zone.
        source.publish(new DropZoneUpdatedEvent(request.getDomainName(), request.getDescriptor().getZoneName()));
        return true;
    }

    public boolean handleDeleteDropZoneRequest(DeleteDropZoneRequest request, EventRegistry source) throws ServiceException, IOException {
        dropZones.delete(request.getDomainName(), request.getDropZoneName(), request);
        // A failed delete throws before this line, so the event is sent only for a zone that left
        // the list.
        source.publish(new DropZoneDeletedEvent(request.getDomainName(), request.getDropZoneName()));
        return true;
    }

    /** Deletes what the zone's folder holds: the folder is the zone's path among the local folders of the zone's account. */
    public boolean handlePurgeDropZoneRequest(PurgeDropZoneRequest request, EventRegistry source) throws ServiceException {
        // Looking the zone up in the list store means only zones in the domain's list can be
        // purged; the request is passed along with the lookup.
        DropZoneDescriptor zone = dropZones.find(request.getDomainName(), request.getDropZoneName(), request);
        // The account is found through the domain's own AccountQuery by the name stored in the
        // zone; a null account ends in EntryNotFoundException below.
        Account account = domainService.domainFor(request.getDomainName()).process(new AccountQuery(zone.getAccountName())).account();
        // No account, or no local resource covering the zone's virtual directory, both lead to
        // EntryNotFoundException for the request.
        File folder = account == null ? null : folderOf(account, zone.getVirtualZoneDirectory());
        if (folder == null)
            throw new EntryNotFoundException(request);
        // listFiles gives null when the folder is not a directory or cannot be read, and that case
        // is treated as nothing to delete.
        File[] children = folder.listFiles();
        // Only the folder's contents are removed and the folder itself stays; subfolders go
        // through FileOperations, plain files one by one.
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory())
                FileOperations.deleteDirectory(child, true);
            else
                child.delete();
        }
        return true;
    }

    /**
     * Maps a virtual path to a real file through the account's local resources, choosing the
     * longest matching prefix. A prefix matches when it equals the path or is followed by a slash
     * in it, so /data matches /data/in but not /database. Example: resources /data on /srv/a and
     * /data/in on /srv/b, with path /data/in/zone1; both match, /data/in is longer and wins,
     * giving /srv/b plus /zone1. Resources that are not local never match, and a null resource
     * array counts as none.
     */
    private static File folderOf(Account account, String path) {
        VirtualLocalFileDescriptor best = null;
        for (VirtualFileDescriptor resource : account.getResources() == null ? new VirtualFileDescriptor[0] : account.getResources()) {
            String prefix = resource.getPath();
            if (resource instanceof VirtualLocalFileDescriptor && (path.equals(prefix) || path.startsWith(prefix.endsWith("/") ? prefix : prefix + "/"))
                    && (best == null || prefix.length() > best.getPath().length()))
                best = (VirtualLocalFileDescriptor) resource;
        }
        // The rest of the path after the chosen prefix is appended to that resource's real path. A
        // path equal to the prefix maps to the real path itself.
        return best == null ? null : new File(best.getRealPath(), path.substring(best.getPath().length()));
    }

    public boolean handleStoreWebThemeRequest(StoreWebThemeRequest request, EventRegistry source) throws ServiceException, IOException {
        themes.store(request.getDomainName(), request.getTheme());
        return true;
    }

    public boolean handleDeleteWebThemeRequest(DeleteWebThemeRequest request, EventRegistry source) throws ServiceException, IOException {
        themes.delete(request.getDomainName(), request.getThemeName(), request);
        return true;
    }

    public boolean handleStoreContactRequest(StoreContactRequest request, EventRegistry source) throws ServiceException, IOException {
        contacts.store(request.getDomainName(), request.getContact());
        return true;
    }

    public boolean handleDeleteContactRequest(DeleteContactRequest request, EventRegistry source) throws ServiceException, IOException {
        // The request's contact is turned into the same four-field key, so a stored contact is
        // removed only when all four values match.
        contacts.delete(request.getDomainName(), keyOfContact(request.getContact()), request);
        return true;
    }

    /** Contacts are equal when their name, email, company and owner are. */
    private static Object keyOfContact(Contact contact) {
        // A list's equals compares element by element and accepts null values, so contacts lacking
        // an email or company still compare correctly.
        return Arrays.asList(contact.getName(), contact.getEmail(), contact.getCompany(), contact.getOwner());
    }
}
