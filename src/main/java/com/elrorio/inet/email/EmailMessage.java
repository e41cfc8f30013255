/*
 * Builds an e-mail on top of MimeMessage headers. From and Reply-To are plain headers, and each To
 * address is appended to a single comma-separated To header. Bcc addresses go only into the
 * recipient list, never into a header. getMessage adds a Date header if there is none and then
 * serializes the message.
 */
package com.elrorio.inet.email;

import com.elrorio.inet.mime.MimeException;
import com.elrorio.inet.mime.MimeMessage;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** An e-mail message (RFC 5322 over MIME): sender, reply address, recipients, subject, body and parts. */
public class EmailMessage extends MimeMessage {

    /**
     * Holds every To and Bcc address in the order added. getRecipients returns this live list, not
     * a copy.
     */
    private final List<String> recipients = new ArrayList<String>();

    public EmailMessage() {
        setHeader("MIME-Version", "1.0");
    }

    public String getFrom() {
        return getHeaderValue("From");
    }

    public void setFrom(String from) {
        setHeader("From", from);
    }

    public String getReplyTo() {
        return getHeaderValue("Reply-To");
    }

    public void setReplyTo(String replyTo) {
        setHeader("Reply-To", replyTo);
    }

    public void addTo(String address) {
        recipients.add(address);
        String to = getHeaderValue("To");
        // For example, addTo("a@x") followed by addTo("b@x") leaves the To header as "a@x, b@x".
        setHeader("To", to == null ? address : to + ", " + address);
    }

    public void addBcc(String address) {
        recipients.add(address);
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setSubject(String subject) {
        boolean ascii = Charset.forName("US-ASCII").newEncoder().canEncode(subject);
        // A subject that US-ASCII cannot encode becomes an encoded word: the Base64 of its UTF-8
        // bytes, wrapped as "=?UTF-8?B?" … "?=".
        setHeader("Subject", ascii ? subject
                : "=?UTF-8?B?" + Base64.getEncoder().encodeToString(subject.getBytes(Charset.forName("UTF-8"))) + "?=");
    }

    public byte[] getMessage() throws MimeException {
        // Set only when missing, so repeated calls keep the first timestamp. Day and month names
        // use US English whatever the default locale.
        if (getHeader("Date") == null) {
            setHeader("Date", new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()));
        }
        return toBytes();
    }
}
