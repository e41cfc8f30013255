/*
 * Holds a REST base URL and four OAuth credentials, set through setters, and turns them into a
 * twitter4j client on demand. twitter() builds a fresh client from whatever the fields hold at
 * each call, so a setter change applies from the next call on. failure() turns a TwitterException
 * from a subclass's call into an IOException whose message carries either the HTTP status or the
 * underlying error.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;
import com.elrorio.util.reflection.PropertyDescriptor;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

import java.io.IOException;

/** Base of the Twitter actions: the REST base URL and OAuth keys twitter4j is built with. */
public abstract class AbstractTwitterAction extends AbstractAction {

    protected static final PropertyDescriptor BASE_URL = new PropertyDescriptor("baseUrl", new FieldType(), false, true);
    protected static final PropertyDescriptor CONSUMER_KEY = new PropertyDescriptor("consumerKey", new FieldType(), true, false);
    protected static final PropertyDescriptor CONSUMER_SECRET = new PropertyDescriptor("consumerSecret", new FieldType(), true, false);
    protected static final PropertyDescriptor ACCESS_TOKEN = new PropertyDescriptor("accessToken", new FieldType(), true, false);
    protected static final PropertyDescriptor ACCESS_TOKEN_SECRET = new PropertyDescriptor("accessTokenSecret", new FieldType(), true, false);

    private String baseUrl;

    private String consumerKey;

    private String consumerSecret;

    private String accessToken;

    private String accessTokenSecret;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenSecret(String accessTokenSecret) {
        this.accessTokenSecret = accessTokenSecret;
    }

    /** A client with the keys and, when given, the REST base URL ending with a slash. */
    protected Twitter twitter() {
        // Each of the four keys passes through required with its property name before the base URL
        // is read.
        ConfigurationBuilder configuration = new ConfigurationBuilder()
                .setOAuthConsumerKey(required(consumerKey, "consumerKey"))
                .setOAuthConsumerSecret(required(consumerSecret, "consumerSecret"))
                .setOAuthAccessToken(required(accessToken, "accessToken"))
                .setOAuthAccessTokenSecret(required(accessTokenSecret, "accessTokenSecret"));
        // A blank or unset base URL leaves twitter4j's own REST base URL in place; otherwise it is
        // trimmed and given a trailing slash, so " /proxy/1.1 " becomes "/proxy/1.1/" and
        // "/proxy/1.1/" stays as it is.
        if (TextUtil.hasText(baseUrl)) {
            String base = baseUrl.trim();
            configuration.setRestBaseURL(base.endsWith("/") ? base : base + "/");
        }
        // A new factory and client are made on each call; nothing is cached between calls.
        return new TwitterFactory(configuration.build()).getInstance();
    }

    /** A failure naming what was asked and the service's answer or the connection's error. */
    protected static IOException failure(String what, TwitterException e) {
        // A status code above zero gives a reason such as "HTTP 401 Invalid token", or just "HTTP
        // 401" when there is no error message. Otherwise the reason is the cause's toString, or
        // the error message when there is no cause, and String.valueOf renders "null" if both are
        // missing.
        String reason = e.getStatusCode() > 0
                ? "HTTP " + e.getStatusCode() + (e.getErrorMessage() != null ? " " + e.getErrorMessage() : "")
                : String.valueOf(e.getCause() != null ? e.getCause() : e.getErrorMessage());
        // e stays the cause so its stack trace is kept, and the message reads like "post status
        // failed: HTTP 403".
        return new IOException(what + " failed: " + reason, e);
    }
}
