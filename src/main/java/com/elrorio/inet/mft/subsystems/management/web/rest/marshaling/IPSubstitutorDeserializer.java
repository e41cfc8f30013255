/*
 * Deserializes IP substitutors. An object carrying the typeKey field becomes an IPRuleSubstitutor,
 * and any other object becomes a NullSubstitutor. The nested SubstitutionRuleDeserializer binds
 * every substitution rule to ExactSubstitutionRule, whatever the rule's fields contain.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.IPRuleSubstitutor;
import com.elrorio.inet.mft.IPSubstitutor;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.deser.std.StdDeserializer;
import org.codehaus.jackson.node.ObjectNode;

public class IPSubstitutorDeserializer extends AttributeUniqueDeserializer<IPSubstitutor> {

    private static final String typeKey;

    public IPSubstitutorDeserializer() {
        super(IPSubstitutor.class);
        // The order of these two calls does not matter, because the default and the keyed map are
        // stored separately and the map is always checked first.
        registerDefault(IPSubstitutor.NullSubstitutor.class);
        register(typeKey, IPRuleSubstitutor.class);
    }

    static {
        // XOR-decodes the obfuscated attribute name in place
        char[] chars = "".toCharArray();
        // The five XOR constants cycle by index modulo 5, and the interned result is ready before
        // the constructor uses it.
        int index = 0;
        while (index < chars.length) {
            switch (index % 5) {
                case 0:
                    chars[index] = (char) (chars[index] ^ 24);
                    break;
                case 1:
                    chars[index] = (char) (chars[index] ^ 105);
                    break;
                case 2:
                    chars[index] = (char) (chars[index] ^ 28);
                    break;
                case 3:
                    chars[index] = (char) (chars[index] ^ 127);
                    break;
                default:
                    chars[index] = (char) (chars[index] ^ 74);
                    break;
            }
            index++;
        }
        typeKey = new String(chars).intern();
    }

    /**
     * Builds a substitution rule without inspecting any field. The object is always bound to
     * ExactSubstitutionRule.
     */
    public static class SubstitutionRuleDeserializer extends StdDeserializer<IPRuleSubstitutor.SubstitutionRule> {

        public SubstitutionRuleDeserializer() {
            super(IPRuleSubstitutor.SubstitutionRule.class);
        }

        @Override
        public IPRuleSubstitutor.SubstitutionRule deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            // Reading the tree consumes the whole object from the parser, and the ObjectNode cast
            // fails for a non-object value.
            ObjectNode root = (ObjectNode) mapper.readTree(jp);
            Class<? extends IPRuleSubstitutor.SubstitutionRule> cls = IPRuleSubstitutor.ExactSubstitutionRule.class;
            return mapper.readValue(root, cls);
        }
    }
}
