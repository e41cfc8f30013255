/*
 * Turns a comma-separated list of permission names into AccessPermissions; any permission not
 * named stays off.
 */
package com.elrorio.inet.vfs;

import com.elrorio.util.Guard;

public class AccessPermissionsParser {

    private static final String DOWNLOAD = "download";
    private static final String BROWSE = "browse";

    public AccessPermissions parse(String text) {
        Guard.notNull(text);
        boolean download = false;
        boolean browse = false;
        // Names are trimmed and compared ignoring case. Empty parts, as in "download,,browse" or
        // an empty text, are skipped, repeats are harmless, and an unknown name throws
        // IllegalArgumentException.
        for (String part : text.split(",")) {
            String name = part.trim();
            if (DOWNLOAD.equalsIgnoreCase(name))
                download = true;
            else if (BROWSE.equalsIgnoreCase(name))
                browse = true;
            else if (name.length() > 0)
                throw new IllegalArgumentException("unknown permission: " + name);
        }
        return new AccessPermissions(download, browse);
    }
}
