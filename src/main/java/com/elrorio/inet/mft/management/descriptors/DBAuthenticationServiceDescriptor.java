package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication through a database query. */
public class DBAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
    private String statementType;

    public String getStatementType() {
        return statementType;
    }

    public void setStatementType(String statementType) {
        this.statementType = statementType;
    }
}
