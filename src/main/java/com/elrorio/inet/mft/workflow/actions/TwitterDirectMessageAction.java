/*
 * Checks the recipient and message, gets a client from the base class and sends the message. The
 * user-id form is used when the recipient is all digits and the screen-name form otherwise. A
 * TwitterException is rethrown through the base class's failure with the recipient in its label.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/** Workflow action: sends a Twitter direct message to a user named by screen name or numeric id. */
public class TwitterDirectMessageAction extends AbstractTwitterAction {

    private String recipient;

    private String message;

    public TwitterDirectMessageAction() {
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getDescription() {
        return "Sends a Twitter direct message; the recipient is a screen name or a numeric user id.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(
                new PropertyDescriptor("recipient", new FieldType(), true, false),
                new PropertyDescriptor("message", new FieldType(), true, false),
                CONSUMER_KEY, CONSUMER_SECRET, ACCESS_TOKEN, ACCESS_TOKEN_SECRET, BASE_URL);
    }

    @Override
    protected void execute() throws Exception {
        // The recipient is trimmed before the digit test, so " 12345 " still counts as a numeric
        // id.
        String to = required(recipient, "recipient").trim();
        String text = required(message, "message");
        Twitter twitter = twitter();
        try {
            // "12345" is sent to user id 12345, while "@ops_bot" loses its leading @ and is sent
            // to screen name ops_bot. An all-digit string too long for a long makes parseLong
            // throw NumberFormatException.
            if (to.matches("\\d+")) {
                twitter.sendDirectMessage(Long.parseLong(to), text);
            } else {
                twitter.sendDirectMessage(to.startsWith("@") ? to.substring(1) : to, text);
            }
        } catch (TwitterException e) {
            throw failure("Twitter direct message to " + to, e);
        }
        // resultMessage is set only after the send returned, so a failed send leaves it unset.
        resultMessage = "Sent a direct message to " + to + ".";
    }
}
