package com.elrorio.inet.vfs;

import java.io.Serializable;

public class DomainAdministration implements Serializable {

    public DomainAdministration() {
    }

    public DomainAdministration(DomainAdministration rhs) {
    }
}
