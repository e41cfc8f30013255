/*
 * Serves server-wide settings messages by reading and writing the saved configuration held by the
 * ServerApplication. Generic query and update messages share one key, the name of the setting type
 * taken from their message class's type argument, so a query reads back what the matching update
 * stored. The DB driver, e-mail, failover and web service messages use their own keys and fall
 * back to defaults when nothing is saved. The document viewer and management access updates are
 * published as events instead of being stored, and every handler returns true unless it throws.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.ConfigurationQuery;
import com.elrorio.inet.mft.ConfigurationUpdate;
import com.elrorio.inet.mft.DbDriversQuery;
import com.elrorio.inet.mft.DbDriversUpdate;
import com.elrorio.inet.mft.DocumentViewerConfigurationUpdate;
import com.elrorio.inet.mft.EmailConfigurationQuery;
import com.elrorio.inet.mft.EmailConfigurationUpdate;
import com.elrorio.inet.mft.EmailServiceDescriptor;
import com.elrorio.inet.mft.FailoverConfigurationQuery;
import com.elrorio.inet.mft.ManagementAccessConfigurationUpdate;
import com.elrorio.inet.mft.ServiceConfigurationsQuery;
import com.elrorio.inet.mft.WebServiceConfigurationQuery;
import com.elrorio.inet.mft.WebServiceConfigurationUpdate;
import com.elrorio.inet.mft.events.DocumentViewerConfigurationChangedEvent;
import com.elrorio.inet.mft.events.ManagementAccessServiceConfigurationChangedEvent;
import com.elrorio.inet.mft.management.common.FailoverServiceConfiguration;
import com.elrorio.inet.mft.management.descriptors.Configuration;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Answers the server-wide settings queries from the server's saved configuration, and keeps each update there.
 */
public class ServerSettingsStore {

    /**
     * Holds the saved configuration values, looked up either by a key string or by a class, and
     * written with storeConfiguration.
     */
    private final ServerApplication application;

    public ServerSettingsStore(ServerApplication application) {
        this.application = application;
    }

    /**
     * Looks up the saved value under the setting type's class name. When nothing is saved, it
     * builds a fresh instance with the no-argument constructor and returns that without storing
     * it, so each such query gets a new default object. Any failure to create the instance is
     * wrapped in a ServiceException that carries the query.
     */
    @SuppressWarnings("unchecked")
    public boolean handleConfigurationQuery(ConfigurationQuery query, EventRegistry source) throws ServiceException {
        Class type = settingType(query.getClass());
        Serializable configuration = application.getConfiguration(type.getName());
        if (configuration == null) {
            try {
                configuration = (Serializable) type.newInstance();
            } catch (Exception e) {
                throw new ServiceException(query, e);
            }
        }
        query.setConfiguration(configuration);
        return true;
    }

    /**
     * Stores under the same key that handleConfigurationQuery reads, so a query and an update meet
     * only when both message classes name the same type argument.
     */
    public boolean handleConfigurationUpdate(ConfigurationUpdate update, EventRegistry source) throws IOException {
        application.storeConfiguration(settingType(update.getClass()).getName(), (Serializable) update.getConfiguration());
        return true;
    }

    /** The document viewer's settings are kept by the task that hears of their change. */
    public boolean handleDocumentViewerConfigurationUpdate(DocumentViewerConfigurationUpdate update, EventRegistry source) throws ServiceException {
        // Nothing is written to the saved configuration here; only the event on the calling
        // registry carries the new settings.
        source.publish(new DocumentViewerConfigurationChangedEvent(update.getConfiguration()));
        return true;
    }

    /** The management access settings are kept by the task that hears of their change. */
    public boolean handleManagementAccessConfigurationUpdate(ManagementAccessConfigurationUpdate update, EventRegistry source)
            throws ServiceException {
        source.publish(new ManagementAccessServiceConfigurationChangedEvent(update.getConfiguration()));
        return true;
    }

    public boolean handleDbDriversQuery(DbDriversQuery query, EventRegistry source) {
        // Drivers are kept under the DbDriversQuery class name, which is also the key the update
        // writes; when nothing is saved, the query gets an empty array, never null.
        String[] drivers = (String[]) application.getConfiguration(DbDriversQuery.class.getName());
        query.setDrivers(drivers == null ? new String[0] : drivers);
        return true;
    }

    /** Keeps the driver class names when each one loads and is a JDBC driver. */
    public boolean handleDbDriversUpdate(DbDriversUpdate update, EventRegistry source) throws ServiceException, IOException {
        // Every name is checked before anything is stored, so one unknown or non-driver class
        // throws and leaves the saved list unchanged. Class.forName also initializes each class it
        // loads.
        for (String className : update.getClassNames()) {
            try {
                // A class that loads but is not a java.sql.Driver throws with no cause attached.
                if (!Driver.class.isAssignableFrom(Class.forName(className)))
                    throw new ServiceException(update, null);
            } catch (ClassNotFoundException e) {
                throw new ServiceException(update, e);
            }
        }
        // A clone is stored, so later changes to the update's array do not reach the saved list.
        application.storeConfiguration(DbDriversQuery.class.getName(), update.getClassNames().clone());
        return true;
    }

    /** The e-mail service settings are kept with their message properties. */
    public boolean handleEmailConfigurationQuery(EmailConfigurationQuery query, EventRegistry source) {
        // Settings and properties are saved together as one descriptor under the
        // EmailConfigurationUpdate class name.
        EmailServiceDescriptor saved = (EmailServiceDescriptor) application.getConfiguration(EmailConfigurationUpdate.class.getName());
        if (saved == null) {
            // With nothing saved, the query gets the shared ServerDefaults object and a new, empty
            // Properties.
            query.setConfiguration(ServerDefaults.emailServiceConfiguration);
            query.setProperties(new Properties());
        } else {
            query.setConfiguration(saved.getConfiguration());
            query.setProperties(saved.getProperties());
        }
        return true;
    }

    public boolean handleEmailConfigurationUpdate(EmailConfigurationUpdate update, EventRegistry source) throws IOException {
        application.storeConfiguration(EmailConfigurationUpdate.class.getName(),
                new EmailServiceDescriptor(update.getConfiguration(), update.getProperties()));
        return true;
    }

    /** Until failover is set up it is off, with no primary. */
    public boolean handleFailoverConfigurationQuery(FailoverConfigurationQuery query, EventRegistry source) {
        // Looked up by class, not by a key string; a missing entry gets a new default object on
        // each call.
        FailoverServiceConfiguration saved = application.getConfiguration(FailoverServiceConfiguration.class);
        query.setConfiguration(saved != null ? saved : new FailoverServiceConfiguration(null, null, false, false));
        return true;
    }

    public boolean handleWebServiceConfigurationQuery(WebServiceConfigurationQuery query, EventRegistry source) {
        // The whole update message saved by handleWebServiceConfigurationUpdate is read back by
        // its class. With nothing saved, the logo is left as the query already holds it and the
        // resources map is new and empty.
        WebServiceConfigurationUpdate saved = application.getConfiguration(WebServiceConfigurationUpdate.class);
        if (saved == null) {
            query.configuration = ServerDefaults.webConfiguration;
            query.resources = new HashMap<String, byte[]>();
            query.as2ServiceConfiguration = ServerDefaults.as2ServiceConfiguration;
        } else {
            query.configuration = saved.getConfiguration();
            query.resources = saved.getResources();
            query.logo = saved.getLogo();
            query.as2ServiceConfiguration = saved.getAs2ServiceConfiguration();
        }
        return true;
    }

    public boolean handleWebServiceConfigurationUpdate(WebServiceConfigurationUpdate update, EventRegistry source) throws IOException {
        // Stores the update message itself; handleWebServiceConfigurationQuery reads its fields
        // back.
        application.storeConfiguration(update);
        return true;
    }

    /** The service configurations a new domain starts with. */
    public boolean handleServiceConfigurationsQuery(ServiceConfigurationsQuery query, EventRegistry source) {
        // Scans every saved value and keeps only Configuration instances, in the order
        // configurationValues returns them; with none found, the query gets an empty array.
        List<Configuration> configurations = new ArrayList<Configuration>();
        for (Serializable value : application.configurationValues()) {
            if (value instanceof Configuration)
                configurations.add((Configuration) value);
        }
        query.setConfigurations(configurations.toArray(new Configuration[configurations.size()]));
        return true;
    }

    /**
     * Requires the message class's direct superclass to be parameterized: a class declared as
     * extending Base<X> gives X. A raw superclass, or a type argument that is not a plain class,
     * fails the cast and throws ClassCastException.
     */
    private static Class settingType(Class messageClass) {
        return (Class) ((ParameterizedType) messageClass.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
