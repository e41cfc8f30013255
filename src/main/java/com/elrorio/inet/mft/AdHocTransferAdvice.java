/*
 * Holds an ad hoc transfer's id and owning login, the files sent, and the settings of the e-mail
 * that announces them. Those settings cover sender, recipient, reply address, copy lists, subject,
 * message text, templates and separate password delivery, plus a dispatch time and revoked and
 * expired flags. The constructor copies the given collection into its own list, so later changes
 * to the caller's collection do not reach the advice. Iterating the advice walks the files in that
 * list's order.
 */
package com.elrorio.inet.mft;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** The notice of an ad hoc transfer: who sends which files to whom, and the e-mail that tells them. */
public class AdHocTransferAdvice implements Serializable, Iterable<AdHocTransferObject> {
    private String id;
    private String login;
    /**
     * Starts as an empty list, so an advice made with the no-argument constructor iterates over
     * nothing.
     */
    private List<AdHocTransferObject> objects = new ArrayList<AdHocTransferObject>();
    private String author;
    private String sender;
    private String recipient;
    private String replyTo;
    /**
     * The cc and bcc arrays are stored as given and returned as the same arrays, so a change
     * through either side shows in the advice.
     */
    private String[] ccRecipients;
    private String[] bccRecipients;
    private String subject;
    private String message;
    private boolean multipartEmail;
    private String textTemplate;
    private String htmlTemplate;
    private boolean sendPasswordSeparately;
    /**
     * Starts at -1, a value no epoch time after 1970 takes, until a dispatch time is stored.
     */
    private long dispatchTime = -1;
    private boolean revoked;
    private boolean expired;

    public AdHocTransferAdvice() {
    }

    public AdHocTransferAdvice(String id, String login, Collection<AdHocTransferObject> objects) {
        this.id = id;
        this.login = login;
        this.objects = new ArrayList<AdHocTransferObject>(objects);
    }

    /**
     * This is the list's own iterator, so calling remove on it removes files from the advice.
     */
    public Iterator<AdHocTransferObject> iterator() {
        return objects.iterator();
    }

    public String getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    private void setLogin(String login) {
        this.login = login;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public String[] getCcRecipients() {
        return ccRecipients;
    }

    public void setCcRecipients(String[] ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    public String[] getBccRecipients() {
        return bccRecipients;
    }

    public void setBccRecipients(String[] bccRecipients) {
        this.bccRecipients = bccRecipients;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMultipartEmail(boolean multipartEmail) {
        this.multipartEmail = multipartEmail;
    }

    public void setTextTemplate(String textTemplate) {
        this.textTemplate = textTemplate;
    }

    public void setHtmlTemplate(String htmlTemplate) {
        this.htmlTemplate = htmlTemplate;
    }

    public void setSendPasswordSeparately(boolean sendPasswordSeparately) {
        this.sendPasswordSeparately = sendPasswordSeparately;
    }

    public long getDispatchTime() {
        return dispatchTime;
    }

    public void setRevoked(boolean revoked) {
        this.revoked = revoked;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public boolean isExpired() {
        return expired;
    }
}
