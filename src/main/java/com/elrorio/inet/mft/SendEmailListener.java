package com.elrorio.inet.mft;

import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Takes the request to send a test mail with given e-mail settings. */
public interface SendEmailListener {

    void handleSendEmailEvent(SendEmailEvent evt, EventRegistry eventRegistry) throws ServiceException;
}
