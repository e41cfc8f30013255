/*
 * Maps the connection type named in the e-mail settings to one of three constants, each with its
 * usual SMTP port, and builds the SMTP client for a configuration. typeFor matches the name
 * ignoring case and falls back to PLAIN for an unknown or null name. clientFor then picks the port
 * and returns a client whose connect and login failures are rethrown as the send-email action's
 * exceptions.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.management.common.EmailServiceConfiguration;
import com.elrorio.inet.mft.workflow.actions.SendEmailAction;
import com.elrorio.inet.smtp.Smtp;
import com.elrorio.inet.smtp.SmtpAuthException;
import com.elrorio.inet.smtp.SmtpException;

/** The SMTP connection types of the e-mail settings, each making its SMTP client. */
public enum SmtpConnectionType {
    PLAIN(25), SSL(465), STARTTLS(587);

    static boolean flag;
    static boolean signAfterEncrypt;

    private final int defaultPort;

    SmtpConnectionType(int defaultPort) {
        this.defaultPort = defaultPort;
    }

    static SmtpConnectionType typeFor(String connectionType) {
        for (SmtpConnectionType type : values()) {
            if (type.name().equalsIgnoreCase(connectionType)) {
                return type;
            }
        }
        return PLAIN;
    }

    Smtp clientFor(EmailServiceConfiguration configuration) {
        // A port of zero or less counts as unset: a configured port of 0 with STARTTLS gives 587,
        // while 2525 is kept as is.
        int port = configuration.getPort() > 0 ? configuration.getPort() : defaultPort;
        // The constant's ordinal (0, 1 or 2 in declaration order) is handed to the client, so
        // reordering the constants changes what every client receives.
        return new Smtp(configuration.getHost(), port, ordinal()) {
            @Override
            public void connect() throws SmtpException {
                try {
                    super.connect();
                } catch (SmtpException e) {
                    throw new SendEmailAction.InvalidConnectionParametersException(e);
                }
            }

            @Override
            public void login(String username, String password) throws SmtpAuthException {
                try {
                    super.login(username, password);
                } catch (SmtpAuthException e) {
                    throw new SendEmailAction.InvalidCredentialsException(e);
                }
            }
        };
    }
}
