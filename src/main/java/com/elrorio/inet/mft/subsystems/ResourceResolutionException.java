/*
 * Signals that resources could not be resolved. wrap returns an existing
 * ResourceResolutionException as is and wraps any other throwable as its cause; wrap(null) gives
 * an exception with no cause.
 */
package com.elrorio.inet.mft.subsystems;

public class ResourceResolutionException extends Exception {

    public static ResourceResolutionException wrap(Throwable thr) {
        return (thr instanceof ResourceResolutionException) ? ((ResourceResolutionException) thr) : new ResourceResolutionException(thr);
    }

    public ResourceResolutionException() {
    }

    public ResourceResolutionException(String message) {
        super(message);
    }

    public ResourceResolutionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResourceResolutionException(Throwable cause) {
        super(cause);
    }

}
