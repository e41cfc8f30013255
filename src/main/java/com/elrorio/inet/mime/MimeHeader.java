/*
 * Holds one header field as a name, a value and an ordered map of lower-cased attributes. parse
 * splits only Content-* fields on unquoted semicolons; any other field keeps its whole text as the
 * value. toString writes attributes back as folded, quoted name=value pairs.
 */
package com.elrorio.inet.mime;

import java.util.LinkedHashMap;
import java.util.Map;

/** One MIME header field: a name, a value and its ";"-separated attributes (RFC 2045). */
public class MimeHeader {

    private final String name;
    private final String value;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public MimeHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static MimeHeader parse(String line) throws MimeException {
        int colon = line.indexOf(':');
        // A colon at index 0 means an empty name, so it is refused like a line with no colon.
        if (colon <= 0) {
            throw new MimeException("Bad header: " + line);
        }
        String rest = line.substring(colon + 1).trim();
        // The case-insensitive match on the first 8 characters means that both content-type and
        // Content-Disposition get attribute parsing.
        if (!line.regionMatches(true, 0, "Content-", 0, 8)) {
            return new MimeHeader(line.substring(0, colon).trim(), rest);
        }
        int start = 0;
        boolean quoted = false;
        MimeHeader header = null;
        // Running i up to length and treating that position as a ; flushes the last item without a
        // second code path. An empty value therefore still yields a header with value "".
        for (int i = 0; i <= rest.length(); i++) {
            char c = i < rest.length() ? rest.charAt(i) : ';';
            // Quotes toggle a flag so that a ; inside a quoted value does not split it. For
            // example, filename="a;b" stays a single attribute.
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ';' && !quoted) {
                String item = rest.substring(start, Math.min(i, rest.length())).trim();
                // The first item is the main value. For text/plain; charset="UTF-8" the value is
                // text/plain and the attribute charset maps to UTF-8.
                if (header == null) {
                    header = new MimeHeader(line.substring(0, colon).trim(), item);
                } else {
                    int eq = item.indexOf('=');
                    // Items with no = or with = at the start are dropped.
                    if (eq > 0) {
                        header.addAttribute(item.substring(0, eq).trim().toLowerCase(), unquote(item.substring(eq + 1).trim()));
                    }
                }
                start = i + 1;
            }
        }
        return header;
    }

    private static String unquote(String s) {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Keys are stored lower-cased, so getAttribute("Charset") finds charset.
     */
    public String getAttribute(String attribute) {
        return attributes.get(attribute.toLowerCase());
    }

    public void addAttribute(String attribute, String attributeValue) {
        attributes.put(attribute.toLowerCase(), attributeValue);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append(": ").append(value);
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            // Each attribute goes on a continuation line that starts with CRLF and a tab, with its
            // value always in double quotes.
            sb.append(";\r\n\t").append(entry.getKey()).append("=\"").append(entry.getValue()).append('"');
        }
        return sb.toString();
    }
}
