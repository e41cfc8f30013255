package com.elrorio.inet.mft.subsystems;

public class SubsystemFailureException extends Exception {

    public SubsystemFailureException() {
    }

    public SubsystemFailureException(String s) {
        super(s);
    }

    public SubsystemFailureException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public SubsystemFailureException(Throwable throwable) {
        super(throwable);
    }

}
