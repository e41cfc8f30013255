package com.elrorio.inet.mft.subsystems;

/** None of the resources is mounted at the root. */
public class NoRootResourceException extends ResourceResolutionException {

    public NoRootResourceException() {
        super("no resource at the root");
    }
}
