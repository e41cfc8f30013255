/*
 * Builds e-mail messages of five kinds (test, reset, link, dated and ad hoc), each from a subject
 * template and a body template read from properties under the kind's prefix. When a property is
 * absent, a built-in or caller-given text is used instead. Every public method goes through
 * create, which adds the recipient when it has text and fills ${name} fields from the value map.
 * The ad hoc kind then overrides the sender and adds recipients taken from the advice.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.util.TextUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Properties;

/** Builds the e-mail service's mails from templates in the mail properties ("kind.subject", "kind.text", with ${name} fields). */
class MessageBuilder {

    MessageBuilder(ServiceContext context) {
    }

    EmailMessage createMessage(String recipient, Properties properties) throws Exception {
        Map<String, Object> none = Collections.emptyMap();
        return create("test", recipient, "Test message", "This is a test message of the e-mail settings.", none, properties);
    }

    EmailMessage createResetMessage(String recipient, Map<String, Object> map, Properties properties) throws Exception {
        return create("reset", recipient, "Password reset", "", map, properties);
    }

    EmailMessage createLinkMessage(String recipient, Map<String, Object> map, Properties properties) throws Exception {
        return create("link", recipient, "Link", "", map, properties);
    }

    EmailMessage createDatedMessage(String subject, Map<String, Object> map, Properties properties) throws Exception {
        // The dated mail goes to the address in the dated.to property; the subject argument is
        // only the fallback used when dated.subject is absent.
        return create("dated", properties.getProperty("dated.to"), subject, "", map, properties);
    }

    EmailMessage createAdHocMessage(AdHocTransferAdvice advice, Map<String, Object> map, Properties properties) throws Exception {
        EmailMessage message = create("adhoc", advice.getRecipient(), advice.getSubject(), advice.getMessage(), map, properties);
        if (TextUtil.hasText(advice.getSender())) {
            message.setFrom(advice.getSender());
        }
        String[] cc = advice.getCcRecipients();
        for (int i = 0; cc != null && i < cc.length; i++) {
            message.addTo(cc[i]);
        }
        String[] bcc = advice.getBccRecipients();
        // A null array adds no blind copies.
        for (int i = 0; bcc != null && i < bcc.length; i++) {
            message.addBcc(bcc[i]);
        }
        return message;
    }

    private EmailMessage create(String kind, String recipient, String subject, String text, Map<String, Object> map,
                                Properties properties) throws Exception {
        EmailMessage message = new EmailMessage();
        if (TextUtil.hasText(recipient)) {
            message.addTo(recipient);
        }
        // A null fallback becomes empty text, so neither the template nor the filled result is
        // ever null.
        message.setSubject(fill(properties.getProperty(kind + ".subject", subject == null ? "" : subject), map));
        message.setBody(fill(properties.getProperty(kind + ".text", text == null ? "" : text), map));
        return message;
    }

    private static String fill(String template, Map<String, Object> map) {
        String result = template;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Empty keys are skipped. Fields with no entry in the map stay as written, a null
            // value fills in as the text null, and entries are applied one after another in map
            // order.
            if (entry.getKey().length() > 0) {
                result = result.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
