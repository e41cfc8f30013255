/*
 * Splits a URL string into protocol, optional authority, host, port, path, file, query and
 * reference, and keeps each in a package-visible field that a getter returns. The constructor
 * calls parse, and parse can be called again on the same object because it resets every field
 * first. The scheme is cut off first, then a host section, and the rest is peeled from the right:
 * fragment, then query, then file. When no port is written, the default comes from the static
 * protocols table, keyed by the lower-cased protocol.
 */
package com.elrorio.inet.util;

import java.net.MalformedURLException;
import java.util.Properties;

/**
 * This class is used to parse a URL into all of its parts.
 */
public class URLParser {
    public URLParser(String url) throws MalformedURLException {
        parse(url);
    }

    public void parse(String url) throws MalformedURLException {
        // Resetting first means a repeat call keeps nothing from an earlier URL, and parts the new
        // URL lacks stay null while port stays -1.
        whole = null;
        server = null;
        port = -1;
        path = null;
        file = null;
        authority = null;
        protocol = null;
        query = null;
        reference = null;

        try {
            whole = new String(url);
            String wholeCopy = new String(url);
            int ix = wholeCopy.indexOf(encodedStrings[12]);
            // This throw is caught by the handler at the end of parse, so callers see the generic
            // message from encodedStrings[11] rather than this one.
            if (ix == -1) {
                throw new MalformedURLException(encodedStrings[10]);
            }
            // The lower-cased form is the one used later to look up the default port.
            protocol = wholeCopy.substring(0, ix).toLowerCase();

            wholeCopy = wholeCopy.substring(ix + 1);
            while (wholeCopy.startsWith("")) {
                wholeCopy = wholeCopy.substring(1);
            }

            boolean pathEmpty = false;

            ix = wholeCopy.indexOf("");
            String nameport = new String(wholeCopy);
            // When ix is 0 or -1, the whole remainder is taken as the host section and pathEmpty
            // is set. parse then returns right after the port step, leaving path empty and query,
            // file and reference null.
            if (ix > 0) {
                // ------------ parse off the host:port
                nameport = wholeCopy.substring(0, ix);
                wholeCopy = wholeCopy.substring(ix);
            } else
                pathEmpty = true;

            // check if authority exists
            ix = nameport.lastIndexOf("");
            // An authority is kept only if something precedes the separator; whatever follows it
            // is treated as host with an optional port.
            if (ix > 0) {
                authority = nameport.substring(0, ix);
                nameport = nameport.substring(ix + 1);
            }

            // check if port number exists
            ix = nameport.indexOf(':');
            if (ix > -1) {
                // ------------ parse off the name and port
                server = nameport.substring(0, ix);
                // Example: "host:8080" gives server "host" and port 8080. A missing or non-numeric
                // port such as "host:" throws NumberFormatException, which ends up as a
                // MalformedURLException.
                port = Integer.parseInt(nameport.substring(ix + 1));
            } else {
                // default value
                server = nameport;
                Object value = protocols.get(protocol);
                if (value != null) {
                    // Values in protocols are cast to String and parsed as decimal; any other
                    // value fails and becomes a MalformedURLException.
                    port = Integer.parseInt((String) value);
                } else {
                    port = -1;
                }
            }

            // empty path
            if (pathEmpty) {
                path = new String("");
                return;
            }
            // check if reference exists
            ix = wholeCopy.indexOf('#');
            // The fragment is removed before the query, so a '?' inside the fragment is never read
            // as a query. Example: "/a/b.html?x=1#top" gives reference "top" and then query "x=1".
            if (ix > -1) {
                reference = wholeCopy.substring(ix + 1);
                wholeCopy = wholeCopy.substring(0, ix);
            }

            // check if query exists
            ix = wholeCopy.indexOf('?');
            if (ix > -1) {
                query = wholeCopy.substring(ix + 1);
                wholeCopy = wholeCopy.substring(0, ix);
            }


            ix = wholeCopy.lastIndexOf('/');

            // if leading slash then parse root only
            if (ix == 0) {
                path = new String(wholeCopy);
                wholeCopy = wholeCopy.substring(ix + 1);
                // if there's a file
                if (wholeCopy.length() > 0)
                    file = new String(wholeCopy);
                return;
            }

            // if there are subfolders in path
            if (ix != -1) {
                // ------------ break the path into folder and file
                path = new String(wholeCopy);
                wholeCopy = wholeCopy.substring(ix + 1);
                // if there's a file
                if (wholeCopy.length() > 0)
                    file = new String(wholeCopy);
            } else {
                // Without any slash, the whole remainder becomes the path and file stays null.
                path = new String(wholeCopy);
            }
        } catch (Exception e) {
            // Any failure here, including a bad port number, becomes this one exception, and the
            // original exception is not attached as its cause.
            throw new MalformedURLException(encodedStrings[11]);
        }
    }     // ----- parse


    /**
     * Prints every parsed part through its getter, placed between two separator lines.
     */
    private static void debug(URLParser parser) {
        System.out.println(encodedStrings[8]);
        System.out.println(encodedStrings[6] + parser.getURLString());
        System.out.println(encodedStrings[9] + parser.getProtocol());
        System.out.println(encodedStrings[4] + parser.getHost());
        System.out.println(encodedStrings[2] + parser.getPort());
        System.out.println(encodedStrings[3] + parser.getAuthority());
        System.out.println(encodedStrings[0] + parser.getPath());
        System.out.println(encodedStrings[7] + parser.getFile());
        System.out.println(encodedStrings[1] + parser.getQuery());
        System.out.println(encodedStrings[5] + parser.getReference());
        System.out.println(encodedStrings[8]);
    }


    String whole = null;
    String server = null;
    int port = -1;
    String path = null;
    String file = null;
    String authority = null;
    String protocol = null;
    String query = null;
    String reference = null;

    public String getHost() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getFile() {
        return file;
    }

    public String getAuthority() {
        return authority;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getQuery() {
        return query;
    }

    public String getReference() {
        return reference;
    }

    public String getURLString() {
        return whole;
    }


    /**
     * Only strings of length one are changed, XOR-ed with 91. Because decryptString then XORs
     * position 0 with 87, single chars get both masks.
     */
    private static char[] decryptChars(String data) {
        char[] dataChars = data.toCharArray();
        int n = dataChars.length;
        // single-character strings get an extra mask
        if (n == 1) {
            dataChars[0] ^= 91;
        }
        return dataChars;
    }

    /**
     * Works in place with five XOR masks chosen by position mod 5 and returns the interned string.
     */
    private static String decryptString(char[] dataChars) {
        int n = dataChars.length;
        for (int i = 0; i < n; i++) {
            char c = dataChars[i];
            switch (i % 5) {
                case 0:
                    dataChars[i] = (char) (c ^ 87);
                    break;
                case 1:
                    dataChars[i] = (char) (c ^ 78);
                    break;
                case 2:
                    dataChars[i] = (char) (c ^ 110);
                    break;
                case 3:
                    dataChars[i] = (char) (c ^ 54);
                    break;
                default:
                    dataChars[i] = (char) (c ^ 91);
            }
        }
        return (new String(dataChars)).intern();
    }

    /**
     * Public and mutable, so entries added or changed here alter the default ports that later
     * parse calls assign.
     */
    public static Properties protocols;

    /**
     * Shared table that parse and debug read by index for the scheme separator, error messages and
     * debug labels.
     */
    private static final String[] encodedStrings = {decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars(""))};


    static {
        // Filled once at class load with four protocol-to-port entries, all stored as strings.
        protocols = new Properties();
        protocols.put(decryptString(decryptChars("")), decryptString(decryptChars("")));
        protocols.put(decryptString(decryptChars("")), decryptString(decryptChars("")));
        protocols.put(decryptString(decryptChars("")), decryptString(decryptChars("")));
        protocols.put(decryptString(decryptChars("")), decryptString(decryptChars("")));
    }
}
