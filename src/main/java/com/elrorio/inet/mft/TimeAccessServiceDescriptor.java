/*
 * Holds a domain's time access rules as an array that callers may read and replace.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.security.access.TimeAccessRule;

/** Describes the time access service of a domain. */
public class TimeAccessServiceDescriptor extends ServiceDescriptor {
    /**
     * Starts as an empty array, so getRules returns an empty array until setRules is called.
     */
    private TimeAccessRule[] rules = new TimeAccessRule[0];

    public TimeAccessRule[] getRules() {
        return rules;
    }

    public void setRules(TimeAccessRule[] rules) {
        this.rules = rules;
    }
}
