/*
 * Carries an ad hoc transfer advice for the web as public final fields set once by the
 * constructor, with its objects as TransferObjectVO entries. The list, the cc and bcc arrays and
 * the date are stored as given, so a change made through another reference shows here.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer.web;

import java.util.Date;
import java.util.List;

/** The web view of an ad hoc transfer advice and its objects. */
public class AdviceVO {
    public final String id;
    public final List<TransferObjectVO> objects;
    public final String sender;
    public final String recipient;
    public final String[] ccRecipients;
    public final String[] bccRecipients;
    public final String subject;
    public final String message;
    public final Date dispatchDate;
    public final boolean revoked;
    public final boolean expired;

    /**
     * Arguments follow field order; subject, sender and recipient are the fields the folder search
     * of the advice store matches.
     */
    public AdviceVO(String id, List<TransferObjectVO> objects, String sender, String recipient, String[] ccRecipients, String[] bccRecipients,
                    String subject, String message, Date dispatchDate, boolean revoked, boolean expired) {
        this.id = id;
        this.objects = objects;
        this.sender = sender;
        this.recipient = recipient;
        this.ccRecipients = ccRecipients;
        this.bccRecipients = bccRecipients;
        this.subject = subject;
        this.message = message;
        this.dispatchDate = dispatchDate;
        this.revoked = revoked;
        this.expired = expired;
    }
}
