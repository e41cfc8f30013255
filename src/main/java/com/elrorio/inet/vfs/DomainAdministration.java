package com.elrorio.inet.vfs;

public class DomainAdministration {

    public DomainAdministration() {
    }

    public DomainAdministration(DomainAdministration rhs) {
    }
}
