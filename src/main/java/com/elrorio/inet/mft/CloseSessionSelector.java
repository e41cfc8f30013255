package com.elrorio.inet.mft;

/** Which sessions a close-connection request closes. */
public enum CloseSessionSelector {
    CONNECTION, USER, ADDRESS
}
