/*
 * Serializable saved search: a name plus criteria, with matches testing one LogRecord against
 * those criteria.
 */
package com.elrorio.inet.mft;

import com.elrorio.util.TextUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/** A named search over a domain's log records: a text in the record, a user, a period and errors only; empty criteria match all. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class LogSearch implements Serializable {

    private String name;
    private String text;
    private String username;
    private Date from;
    private Date to;
    private boolean errorsOnly;

    /**
     * Field visibility ANY lets Jackson fill the private fields, which have no setters.
     */
    private LogSearch() {
    }

    public LogSearch(String name, String text, String username, Date from, Date to, boolean errorsOnly) {
        this.name = name;
        this.text = text;
        this.username = username;
        this.from = from;
        this.to = to;
        this.errorsOnly = errorsOnly;
    }

    public String getName() {
        return name;
    }

    /**
     * Every criterion must hold. errorsOnly requires an error record, and from and to bound the
     * date inclusively. A non-empty username must equal the record's, ignoring case. A non-empty
     * text must appear in the record's text, with a null record text failing. With from at 1000
     * and to at 2000, dates 1000 and 2000 both pass. Lowercasing with Locale.ROOT keeps the text
     * match independent of the default locale.
     */
    public boolean matches(LogRecord record) {
        return (!errorsOnly || record.isError())
                && (from == null || record.getDate() >= from.getTime())
                && (to == null || record.getDate() <= to.getTime())
                && (!TextUtil.hasText(username) || username.equalsIgnoreCase(record.getUsername()))
                && (!TextUtil.hasText(text) || record.getText() != null
                && record.getText().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)));
    }
}
