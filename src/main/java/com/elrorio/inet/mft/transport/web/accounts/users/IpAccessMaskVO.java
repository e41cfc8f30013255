package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.MaskIPAccessVerifier.IPMask;
import com.elrorio.util.functor.UnaryPredicate;

/** An IP access mask of the managed user as the users pages show it, identified by its text. */
public class IpAccessMaskVO {

    private final String mask;

    private IpAccessMaskVO(String mask) {
        this.mask = mask;
    }

    public static IpAccessMaskVO valueOf(IPMask mask) {
        return new IpAccessMaskVO(mask.getMask());
    }

    public String getId() {
        return mask;
    }

    /** Finds the mask of a mask id. */
    public static class Finder extends UnaryPredicate<IPMask> {

        private final String id;

        public Finder(String id) {
            this.id = id;
        }

        @Override
        public boolean evaluate(IPMask mask) {
            return id.equals(mask.getMask());
        }
    }
}
