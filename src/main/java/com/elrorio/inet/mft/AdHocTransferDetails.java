/*
 * Carries the options for an ad hoc transfer mail: whether links are secure, server host and port,
 * password, sender and copy addresses, subject and text, templates, password exclusion, and the
 * expiry and download limits. Only secure, server name, port and password have setters here; the
 * other fields are exposed through getters alone.
 */
package com.elrorio.inet.mft;

import java.util.ArrayList;
import java.util.List;

/** What an ad hoc transfer mail needs besides its advice: the server address for the links and the password. */
public class AdHocTransferDetails {

    private boolean secure;
    private String serverName;
    /**
     * Defaults to 0 until setServerPort is called.
     */
    private int serverPort;
    private String password;
    private String sender;
    private String replyTo;
    /**
     * Both lists start empty, not null. Their getters return the live lists, so callers add copy
     * recipients through them.
     */
    private List<String> ccRecipients = new ArrayList<String>();
    private List<String> bccRecipients = new ArrayList<String>();
    private String subject;
    private String message;
    private boolean multipartEmail;
    private String textTemplate;
    private String htmlTemplate;
    private boolean excludePasswordFromEmail;
    /**
     * Both limits start at -1, a value outside any real count of days or downloads.
     */
    private int expireAfterDays = -1;
    private int maxDownloads = -1;
    private boolean deleteAfterMaxDownloads;

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSender() {
        return sender;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public List<String> getCcRecipients() {
        return ccRecipients;
    }

    public List<String> getBccRecipients() {
        return bccRecipients;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMultipartEmail() {
        return multipartEmail;
    }

    public String getTextTemplate() {
        return textTemplate;
    }

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public boolean isExcludePasswordFromEmail() {
        return excludePasswordFromEmail;
    }

    public int getExpireAfterDays() {
        return expireAfterDays;
    }

    public int getMaxDownloads() {
        return maxDownloads;
    }

    public boolean isDeleteAfterMaxDownloads() {
        return deleteAfterMaxDownloads;
    }
}
