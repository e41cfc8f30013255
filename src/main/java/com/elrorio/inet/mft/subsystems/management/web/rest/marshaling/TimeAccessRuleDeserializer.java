/*
 * Passes TimeAccessRule.class to ClassNameCodec.Deserializer, so Jackson can create it through the
 * no-argument constructor.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.subsystems.security.access.TimeAccessRule;

public class TimeAccessRuleDeserializer extends ClassNameCodec.Deserializer<TimeAccessRule> {

    public TimeAccessRuleDeserializer() {
        super(TimeAccessRule.class);
    }
}
