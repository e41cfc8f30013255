/*
 * Models a MIME entity as a list of header fields, a decoded body and nested parts. read parses
 * text recursively: it unfolds headers, decodes base64 bodies, and splits multipart content on the
 * boundary into child MimeMessages. Builders such as setBody, addPart and addAttachment keep
 * Content-Type and the boundary in step. write serializes the tree back, re-encoding base64 parts.
 */
package com.elrorio.inet.mime;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/** A MIME entity (RFC 2045/2046): header fields and either a body or multipart parts. */
public class MimeMessage {

    /**
     * ISO-8859-1 maps each byte to exactly one char, so the offsets used in read match byte
     * offsets and bodies survive the String round trip unchanged.
     */
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String TRANSFER_ENCODING = "Content-Transfer-Encoding";
    public static final String DISPOSITION = "Content-Disposition";

    private final List<MimeHeader> headers = new ArrayList<MimeHeader>();
    private final List<MimeMessage> parts = new ArrayList<MimeMessage>();
    private byte[] body = new byte[0];

    public static MimeMessage parse(byte[] data) throws MimeException {
        MimeMessage message = new MimeMessage();
        message.read(new String(data, LATIN1));
        return message;
    }

    protected void read(String text) throws MimeException {
        // end marks the blank line between headers and body. It is 0 when the text starts with a
        // line break, which means there are no headers; otherwise it is the first \n\r\n, then the
        // first \n\n. When neither is found, all of the text is headers.
        int end = text.startsWith("\r\n") || text.startsWith("\n") ? 0 : text.indexOf("\n\r\n");
        if (end < 0) {
            end = text.indexOf("\n\n");
        }
        String head = end < 0 ? text : text.substring(0, end);
        // For A: b\r\n\r\nhi, end is 5. The next \n after index 6 is at 7, so rest is hi. The head
        // keeps a trailing \r, which MimeHeader.parse trims away.
        String rest = end < 0 ? "" : text.substring(text.indexOf('\n', end + (end == 0 ? 0 : 1)) + 1);
        StringBuilder field = null;
        for (String line : head.split("\r?\n")) {
            // A line that starts with a space or tab continues the previous field and is joined
            // with one space. Empty lines are skipped.
            if (line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t') && field != null) {
                field.append(' ').append(line.trim());
            } else if (line.length() > 0) {
                if (field != null) {
                    headers.add(MimeHeader.parse(field.toString()));
                }
                field = new StringBuilder(line);
            }
        }
        if (field != null) {
            headers.add(MimeHeader.parse(field.toString()));
        }
        // Only a multipart Content-Type with a boundary attribute leads to a split into parts; any
        // other body is kept whole.
        String boundary = getBoundaryAttribute();
        if (boundary == null) {
            setRawBody(rest);
            return;
        }
        String delimiter = "--" + boundary;
        // A delimiter counts only at the very start of rest or right after a newline.
        int at = rest.startsWith(delimiter) ? 0 : rest.indexOf("\n" + delimiter);
        if (at < 0) {
            throw new MimeException("Missing boundary " + boundary);
        }
        // Text before the first delimiter (the preamble) becomes this entity's body. A \r just
        // before the delimiter's \n is not part of it.
        setRawBody(at == 0 ? "" : rest.substring(0, at > 0 && rest.charAt(at - 1) == '\r' ? at - 1 : at));
        while (at >= 0) {
            // start is the first character after the delimiter line. It is 0 when that line has no
            // newline, and then parsing stops.
            int start = rest.indexOf('\n', at + 1) + 1;
            // The closing delimiter --boundary-- ends parsing. Any text after it is ignored.
            if (rest.startsWith(delimiter + "--", rest.charAt(at) == '\n' ? at + 1 : at) || start == 0) {
                return;
            }
            int next = rest.indexOf("\n" + delimiter, start - 1);
            if (next < 0) {
                throw new MimeException("Missing closing boundary " + boundary);
            }
            MimeMessage part = new MimeMessage();
            // Each part is parsed by the same read, which allows nesting. The \r before the next
            // delimiter's \n is cut off, as with the preamble.
            part.read(rest.substring(start, next > start && rest.charAt(next - 1) == '\r' ? next - 1 : next));
            parts.add(part);
            at = next;
        }
    }

    /**
     * Headers must be parsed before this call, since the transfer encoding chooses the decoding.
     * The MIME base64 decoder skips line breaks. Other encodings keep their raw bytes.
     */
    private void setRawBody(String raw) {
        MimeHeader encoding = getHeader(TRANSFER_ENCODING);
        if (encoding != null && "base64".equalsIgnoreCase(encoding.getValue())) {
            body = Base64.getMimeDecoder().decode(raw.getBytes(LATIN1));
        } else {
            body = raw.getBytes(LATIN1);
        }
    }

    public void addHeader(MimeHeader header) {
        headers.add(header);
    }

    /**
     * Replaces every field with this name, case-insensitively; a null value only removes them.
     */
    public void setHeader(String name, String value) {
        removeHeader(name);
        if (value != null) {
            headers.add(new MimeHeader(name, value));
        }
    }

    private void removeHeader(String name) {
        // Walking backwards keeps remove(i) from shifting entries that are still to be checked.
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).getName().equalsIgnoreCase(name)) {
                headers.remove(i);
            }
        }
    }

    public MimeHeader getHeader(String name) {
        for (MimeHeader header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public String getHeaderValue(String name) {
        MimeHeader header = getHeader(name);
        return header == null ? null : header.getValue();
    }

    /**
     * Parsing happens first, so a bad value throws and leaves the old Content-Type in place. On
     * success the header is rebuilt with its attributes parsed.
     */
    public void setContentType(String contentType) throws MimeException {
        MimeHeader header = MimeHeader.parse(CONTENT_TYPE + ": " + contentType);
        removeHeader(CONTENT_TYPE);
        headers.add(header);
    }

    public String getContentType() {
        return getHeaderValue(CONTENT_TYPE);
    }

    private String getBoundaryAttribute() {
        MimeHeader type = getHeader(CONTENT_TYPE);
        return type != null && type.getValue().toLowerCase().startsWith("multipart/") ? type.getAttribute("boundary") : null;
    }

    /**
     * Unlike getBoundaryAttribute, this creates what is missing: a multipart/mixed Content-Type if
     * there is none, and a random boundary attribute on whatever Content-Type is present.
     */
    public String getBoundary() throws MimeException {
        MimeHeader type = getHeader(CONTENT_TYPE);
        if (type == null) {
            type = new MimeHeader(CONTENT_TYPE, "multipart/mixed");
            headers.add(type);
        }
        if (type.getAttribute("boundary") == null) {
            type.addAttribute("boundary", "=_" + UUID.randomUUID().toString().replace("-", ""));
        }
        return type.getAttribute("boundary");
    }

    public void setBody(String text) {
        // A text/plain; charset=UTF-8 type is added only when no Content-Type exists. The text
        // itself is always encoded as UTF-8.
        if (getHeader(CONTENT_TYPE) == null) {
            MimeHeader type = new MimeHeader(CONTENT_TYPE, "text/plain");
            type.addAttribute("charset", "UTF-8");
            headers.add(type);
        }
        body = text.getBytes(UTF8);
    }

    public void setBody(byte[] data) {
        body = data;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Decodes with the Content-Type charset attribute, or ISO-8859-1 when there is none.
     */
    public String getText() {
        MimeHeader type = getHeader(CONTENT_TYPE);
        String charset = type == null ? null : type.getAttribute("charset");
        return new String(body, charset == null ? LATIN1 : Charset.forName(charset));
    }

    public void addPart(MimeMessage part) throws MimeException {
        getBoundary();
        parts.add(part);
    }

    public MimeMessage addAttachment(String fileName, String contentType, byte[] data) throws MimeException {
        // A single-part message is first turned into multipart/mixed. Its former body moves into a
        // first part together with the same Content-Type and Content-Transfer-Encoding header
        // objects, and the outer body is cleared.
        if (parts.isEmpty() && getBoundaryAttribute() == null) {
            MimeMessage text = new MimeMessage();
            text.headers.addAll(headersOf(CONTENT_TYPE, TRANSFER_ENCODING));
            text.body = body;
            removeHeader(CONTENT_TYPE);
            removeHeader(TRANSFER_ENCODING);
            setContentType("multipart/mixed");
            body = new byte[0];
            addPart(text);
        }
        MimeMessage part = new MimeMessage();
        // The attachment is marked base64, so write encodes data, and the file name goes into both
        // Content-Type name and Content-Disposition filename.
        part.setContentType(contentType + "; name=\"" + fileName + "\"");
        part.setHeader(TRANSFER_ENCODING, "base64");
        part.addHeader(MimeHeader.parse(DISPOSITION + ": attachment; filename=\"" + fileName + "\""));
        part.body = data;
        addPart(part);
        return part;
    }

    private List<MimeHeader> headersOf(String... names) {
        List<MimeHeader> found = new ArrayList<MimeHeader>();
        for (String name : names) {
            if (getHeader(name) != null) {
                found.add(getHeader(name));
            }
        }
        return found;
    }

    public String getFileName() {
        MimeHeader disposition = getHeader(DISPOSITION);
        String name = disposition == null ? null : disposition.getAttribute("filename");
        MimeHeader type = getHeader(CONTENT_TYPE);
        // Prefers the Content-Disposition filename and falls back to the Content-Type name
        // attribute.
        return name != null || type == null ? name : type.getAttribute("name");
    }

    public Enumeration<MimeMessage> getParts() {
        return Collections.enumeration(parts);
    }

    public void removeParts() {
        parts.clear();
    }

    public byte[] toBytes() throws MimeException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out);
        return out.toByteArray();
    }

    /**
     * Writes the header lines, a blank line, then the body, base64-encoded in MIME line lengths
     * when so marked. For multipart entities, each part follows a CRLF--boundary CRLF line, and
     * CRLF--boundary--CRLF closes the list.
     */
    private void write(ByteArrayOutputStream out) throws MimeException {
        StringBuilder sb = new StringBuilder();
        for (MimeHeader header : headers) {
            sb.append(header).append("\r\n");
        }
        sb.append("\r\n");
        String encoding = getHeaderValue(TRANSFER_ENCODING);
        if (encoding != null && "base64".equalsIgnoreCase(encoding)) {
            sb.append(Base64.getMimeEncoder().encodeToString(body)).append("\r\n");
            bytes(out, sb);
        } else {
            bytes(out, sb);
            out.write(body, 0, body.length);
        }
        if (getBoundaryAttribute() == null) {
            return;
        }
        // A boundary attribute already exists here, so getBoundary returns it and adds nothing.
        String boundary = getBoundary();
        for (MimeMessage part : parts) {
            sb.append("\r\n--").append(boundary).append("\r\n");
            bytes(out, sb);
            part.write(out);
        }
        sb.append("\r\n--").append(boundary).append("--\r\n");
        bytes(out, sb);
    }

    /**
     * Flushes the pending text as ISO-8859-1 bytes and empties the builder, so the same builder
     * can be reused between raw body bytes and parts.
     */
    private static void bytes(ByteArrayOutputStream out, StringBuilder sb) {
        byte[] b = sb.toString().getBytes(LATIN1);
        out.write(b, 0, b.length);
        sb.setLength(0);
    }
}
