package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.EmailConfigurationUpdate;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Guard;

import java.util.Properties;

/** Hands saved e-mail settings on to the e-mail service, leaving the update to the settings store as well. */
public class EmailSettingsListener {

    private final EmailServiceApi service;

    public EmailSettingsListener(EmailServiceApi service) {
        Guard.notNull(service);
        this.service = service;
    }

    public boolean handleEmailConfigurationUpdate(EmailConfigurationUpdate update, EventRegistry source) throws Exception {
        service.updateConfiguration(update.getConfiguration(), (Properties) update.getProperties().clone());
        return false;
    }
}
