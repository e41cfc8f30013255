/*
 * Collects the template fields of an ad hoc transfer mail (sender, subject, message, password and
 * link) for MessageBuilder to fill in ${name} fields.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.mft.AdHocTransferAdvice;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/** The template values of an ad hoc transfer mail. */
final class MessageMapFactory {

    private MessageMapFactory() {
    }

    static Map<String, Object> create(AdHocTransferAdvice advice, String password, URI uri) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sender", advice.getSender());
        map.put("subject", advice.getSubject());
        map.put("message", advice.getMessage());
        map.put("password", password);
        // The link is stored as the URI's ASCII form, with non-ASCII characters percent-encoded; a
        // null URI throws.
        map.put("link", uri.toASCIIString());
        return map;
    }
}
