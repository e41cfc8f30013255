package com.elrorio.inet.mft;

import java.io.Serializable;

/** Rewrites the addresses taken over from a primary server during failover synchronization. */
public interface IPSubstitutor extends Serializable {

    class NullSubstitutor implements IPSubstitutor {
    }
}
