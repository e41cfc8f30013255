/*
 * Declares how the server's e-mail settings are read and replaced and how its mails are sent or
 * built; sending and building report failure as MailException, while updateConfiguration may throw
 * any exception.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.AdHocTransferDetails;
import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;

import java.net.URI;
import java.util.Properties;

/** The server's e-mail service: its settings and the mails it sends. */
public interface EmailServiceApi {

    EmailServiceConfiguration getConfiguration();

    void updateConfiguration(EmailServiceConfiguration configuration, Properties properties) throws Exception;

    Properties getProperties();

    void sendEmail(String recipientEmail, String productName, URI webServiceUri, String passwordPath) throws MailException;

    void sendLinkEmail(String recipientEmail, String productName, URI webServiceUri, String tokenPath) throws MailException;

    /**
     * Answers the message for an ad-hoc transfer; sendAdHocTransfer takes the same two arguments.
     */
    EmailMessage buildAdHocMessage(AdHocTransferAdvice advice, AdHocTransferDetails details) throws MailException;

    void sendAdHocTransfer(AdHocTransferAdvice advice, AdHocTransferDetails details) throws MailException;
}
