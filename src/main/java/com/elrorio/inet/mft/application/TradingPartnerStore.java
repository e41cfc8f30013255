package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.ConnectionTestEvent;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.PartnerChangeEvent;
import com.elrorio.inet.mft.PartnerUpdateEvent;
import com.elrorio.inet.mft.TradingPartner;
import com.elrorio.inet.mft.TradingPartnerServiceDescriptor;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Keeps a domain's trading partners, by name, in its trading partner service descriptor, and tests a partner by connecting to
 * its URL.
 */
public class TradingPartnerStore {

    private final DescriptorListStore<TradingPartnerServiceDescriptor, TradingPartner> partners;

    public TradingPartnerStore(DomainService domainService) {
        partners = new DescriptorListStore<TradingPartnerServiceDescriptor, TradingPartner>(domainService, TradingPartnerServiceDescriptor.class) {
            protected TradingPartner[] itemsOf(TradingPartnerServiceDescriptor descriptor) {
                return descriptor.getPartners();
            }

            protected void setItems(TradingPartnerServiceDescriptor descriptor, List<TradingPartner> items) {
                descriptor.setPartners(items.toArray(new TradingPartner[items.size()]));
            }

            protected Object keyOf(TradingPartner item) {
                return item.getName();
            }
        };
    }

    public boolean handlePartnerUpdateEvent(PartnerUpdateEvent event, EventRegistry source) throws ServiceException, IOException {
        partners.store(event.getDomainName(), event.getPartner());
        return true;
    }

    public boolean handlePartnerChangeEvent(PartnerChangeEvent event, EventRegistry source) throws ServiceException, IOException {
        partners.delete(event.getDomainName(), event.partner, event);
        return true;
    }

    /** Connects to the partner's URL, for HTTP until the partner answers, and closes the connection. */
    public boolean handleConnectionTestEvent(ConnectionTestEvent event, EventRegistry source) throws IOException {
        TradingPartner partner = event.getPartner();
        URLConnection connection = new URL(partner.getUrl()).openConnection();
        connection.setConnectTimeout(partner.getConnectionTimeout() * 1000);
        connection.setReadTimeout(partner.getConnectionTimeout() * 1000);
        connection.connect();
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).getResponseCode();
            ((HttpURLConnection) connection).disconnect();
        }
        return true;
    }
}
