package com.elrorio.inet.email;

import com.elrorio.inet.mime.MimeException;

/** An e-mail message whose text is HTML. */
public class HtmlEmailMessage extends EmailMessage {

    public HtmlEmailMessage(String html) throws MimeException {
        setContentType("text/html; charset=UTF-8");
        setBody(html);
    }
}
