/*
 * Lets a client address through when any mask in the list matches it; otherwise verify throws
 * AccessDeniedException with the textual address. A mask is either a CIDR prefix or a '*' pattern.
 * Each kind keeps its raw string in IPMask and parses it again on every match, so setMask takes
 * effect on the next check. An empty list refuses every address.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.vfs.IPAccessVerifier;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Lets in only the addresses that match one of its masks. */
public class MaskIPAccessVerifier extends IPAccessVerifier {
    /**
     * Order affects only how soon verify returns, because the first matching mask ends the loop.
     */
    private List<IPMask> masks = new ArrayList<IPMask>();

    public List<IPMask> getMasks() {
        return masks;
    }

    /**
     * Stores the caller's list itself, so the caller's later changes to that list change which
     * addresses pass.
     */
    public void setMasks(List<IPMask> masks) {
        this.masks = masks;
    }

    @Override
    public IPAccessVerifier copy() {
        MaskIPAccessVerifier copy = new MaskIPAccessVerifier();
        // The copy gets a new list that holds the same mask objects. Adding or removing masks on
        // one verifier leaves the other alone, but setMask on a shared mask changes both.
        copy.masks = new ArrayList<IPMask>(masks);
        return copy;
    }

    @Override
    public void verify(InetAddress address) throws AccessDeniedException {
        for (IPMask mask : masks) {
            if (mask.matches(address)) {
                return;
            }
        }
        throw new AccessDeniedException(address.getHostAddress());
    }

    /** An address pattern. */
    public abstract static class IPMask implements Serializable {
        private String mask;

        protected IPMask(String mask) {
            this.mask = mask;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public abstract boolean matches(InetAddress address);
    }

    /** A network given as an address and a prefix length, such as 10.0.0.0/8. */
    public static class CIDRSubNetMask extends IPMask {

        public CIDRSubNetMask(String mask) {
            super(mask);
        }

        private CIDRSubNetMask() {
            super(null);
        }

        @Override
        public boolean matches(InetAddress address) {
            String mask = getMask();
            // If there is no '/', indexOf gives -1 and substring(0, -1) throws inside the try
            // below, so the mask simply fails to match.
            int slash = mask.indexOf('/');
            byte[] network;
            try {
                // A numeric literal is parsed without a lookup. A host name instead goes through
                // name resolution, and if that fails the mask does not match.
                network = InetAddress.getByName(mask.substring(0, slash).trim()).getAddress();
            } catch (Exception e) {
                return false;
            }
            byte[] bytes = address.getAddress();
            // An IPv4 mask (4 bytes) never matches an IPv6 address (16 bytes), and the reverse
            // also holds.
            if (network.length != bytes.length) {
                return false;
            }
            // A prefix that is not a number throws NumberFormatException, which is not caught
            // here.
            int bits = Integer.parseInt(mask.substring(slash + 1).trim());
            for (int i = 0; i < bytes.length && bits > 0; i++, bits -= 8) {
                int byteMask = bits >= 8 ? 0xFF : (0xFF << (8 - bits)) & 0xFF;
                if ((network[i] & byteMask) != (bytes[i] & byteMask)) {
                    return false;
                }
            }
            return true;
        }
    }

    /** An address with '*' standing for any part, such as 192.168.*.*. */
    public static class WildcardIPMask extends IPMask {

        public WildcardIPMask(String mask) {
            super(mask);
        }

        private WildcardIPMask() {
            super(null);
        }

        @Override
        public boolean matches(InetAddress address) {
            StringBuilder regex = new StringBuilder();
            // The -1 limit keeps trailing empty parts, so "192.168.*.*" splits into "192.168.",
            // "." and "" and yields two wildcard groups, not one.
            for (String part : getMask().trim().split("\\*", -1)) {
                // Pattern.quote always returns non-empty text, so from the second part on the
                // builder is non-empty. The wildcard class therefore goes only between parts, once
                // per '*'.
                if (regex.length() > 0) {
                    // A '*' matches any run without dots or colons, possibly empty, so it spans at
                    // most one IPv4 octet or IPv6 group.
                    regex.append("[^.:]*");
                }
                regex.append(Pattern.quote(part));
            }
            // Pattern.matches must match the whole text form, so a mask without '*' lets through
            // only that exact address string.
            return Pattern.matches(regex.toString(), address.getHostAddress());
        }
    }
}
