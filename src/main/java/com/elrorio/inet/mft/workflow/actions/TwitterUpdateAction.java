/*
 * Posts the required status text through the client the base class builds and reports the id of
 * the new status.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import twitter4j.Status;
import twitter4j.TwitterException;

/** Workflow action: posts a status update to Twitter. */
public class TwitterUpdateAction extends AbstractTwitterAction {

    private String status;

    public TwitterUpdateAction() {
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getDescription() {
        return "Posts a status update to Twitter.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(new PropertyDescriptor("status", new FieldType(), true, false),
                CONSUMER_KEY, CONSUMER_SECRET, ACCESS_TOKEN, ACCESS_TOKEN_SECRET, BASE_URL);
    }

    @Override
    protected void execute() throws Exception {
        // The text is sent exactly as set, without trimming.
        String text = required(status, "status");
        try {
            // The id comes from the Status that twitter4j returns, so the result message names the
            // status that was actually created.
            Status posted = twitter().updateStatus(text);
            resultMessage = "Posted a status update (id " + posted.getId() + ").";
        } catch (TwitterException e) {
            // A TwitterException is wrapped by failure under a fixed label, so resultMessage stays
            // unset when the post fails.
            throw failure("Twitter status update", e);
        }
    }
}
