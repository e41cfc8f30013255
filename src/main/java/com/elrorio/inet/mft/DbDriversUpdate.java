package com.elrorio.inet.mft;

/** Replaces the class names of the configured database drivers. */
public class DbDriversUpdate {
    private final String[] classNames;

    public DbDriversUpdate(String[] classNames) {
        this.classNames = classNames;
    }

    public String[] getClassNames() {
        return classNames;
    }
}
