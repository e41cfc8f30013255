/*
 * Abstract, serializable check of a client's IP address: a subclass refuses an address by throwing
 * AccessDeniedException from verify, and supplies its own copy.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;
import java.net.InetAddress;

public abstract class IPAccessVerifier implements Serializable {

    /**
     * Shared instance whose verify returns without throwing for any address, including null.
     */
    public static final IPAccessVerifier NULL = new NullVerifier();

    public abstract IPAccessVerifier copy();

    public abstract void verify(InetAddress address) throws AccessDeniedException;

    public static class NullVerifier extends IPAccessVerifier {

        public NullVerifier() {
        }

        @Override
        public IPAccessVerifier copy() {
            return new NullVerifier();
        }

        @Override
        public void verify(InetAddress address) {
        }
    }

    public static class AccessDeniedException extends Exception {

        public AccessDeniedException(String message) {
            super(message);
        }
    }
}
