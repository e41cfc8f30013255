package com.elrorio.inet.mft;

import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

/** Takes the mails a domain asks to send. */
public interface EmailMessageListener {

    void handleEmailMessageEvent(EmailMessageEvent evt, EventRegistry eventRegistry) throws ServiceException;
}
