package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the upload limit (banned files) service of a domain. */
public class UploadLimitServiceDescriptor extends ServiceDescriptor {
    private FileOperationRule[] rules = new FileOperationRule[0];

    public FileOperationRule[] getRules() {
        return rules;
    }

    public void setRules(FileOperationRule[] rules) {
        this.rules = rules;
    }

    /** Whether a rule bans a file of this name. */
    public boolean bans(String fileName) {
        for (FileOperationRule rule : rules) {
            if (rule.matches(fileName))
                return true;
        }
        return false;
    }
}
