package com.elrorio.inet.mft;

/** Asks for the class names of the configured database drivers; the handler sets the answer. */
public class DbDriversQuery {

    private String[] drivers;

    public String[] drivers() {
        return drivers;
    }

    public void setDrivers(String[] drivers) {
        this.drivers = drivers;
    }
}
