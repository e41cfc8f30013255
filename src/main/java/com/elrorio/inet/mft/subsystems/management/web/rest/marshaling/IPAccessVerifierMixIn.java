/*
 * Jackson support for IP access verifiers. The mix-in hides the allowed-mask list. Deserializer
 * chooses the verifier class, and IPMaskDeserializer chooses the class of each mask from its text.
 * An object with the Deserializer's typeKey field becomes a MaskIPAccessVerifier, and any other
 * object becomes a NullVerifier. A mask verifier that ends up with no masks is swapped for the
 * shared IPAccessVerifier.NULL.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.MaskIPAccessVerifier;
import com.elrorio.inet.vfs.IPAccessVerifier;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.deser.std.StdDeserializer;
import org.codehaus.jackson.node.ObjectNode;

public interface IPAccessVerifierMixIn {

    @JsonIgnore
    List<?> getAllowedMasks();

    /**
     * Adds a post-check to the field-based choice, so a verifier with no masks is always
     * represented by the single shared NULL instance.
     */
    class Deserializer extends AttributeUniqueDeserializer<IPAccessVerifier> {

        private static final String typeKey;

        public Deserializer() {
            super(IPAccessVerifier.class);
            register(typeKey, MaskIPAccessVerifier.class);
            // The default makes objects without the typeKey field, for example {}, bind to
            // NullVerifier instead of returning null.
            registerDefault(IPAccessVerifier.NullVerifier.class);
        }

        @Override
        public IPAccessVerifier deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            IPAccessVerifier res = super.deserialize(jp, ctxt);
            // For example, a payload whose mask list is [] yields IPAccessVerifier.NULL rather
            // than a MaskIPAccessVerifier holding nothing.
            if (res instanceof MaskIPAccessVerifier && ((MaskIPAccessVerifier) res).getMasks().isEmpty()) {
                res = IPAccessVerifier.NULL; // set null verifier when mask list is empty
            }
            return res;
        }

        static {
            // XOR-decodes the obfuscated attribute name in place
            char[] chars = "".toCharArray();
            // This uses the same five-constant XOR cycle as the other deserializers here, with its
            // own constants. It runs once, before any constructor can register typeKey.
            int index = 0;
            while (index < chars.length) {
                switch (index % 5) {
                    case 0:
                        chars[index] = (char) (chars[index] ^ 38);
                        break;
                    case 1:
                        chars[index] = (char) (chars[index] ^ 122);
                        break;
                    case 2:
                        chars[index] = (char) (chars[index] ^ 23);
                        break;
                    case 3:
                        chars[index] = (char) (chars[index] ^ 25);
                        break;
                    default:
                        chars[index] = (char) (chars[index] ^ 30);
                        break;
                }
                index++;
            }
            typeKey = new String(chars).intern();
        }
    }

    /**
     * Picks the concrete mask class by inspecting the text of a single field instead of matching
     * on field names.
     */
    class IPMaskDeserializer extends StdDeserializer<MaskIPAccessVerifier.IPMask> {

        private static final String typeKey;

        public IPMaskDeserializer() {
            super(MaskIPAccessVerifier.IPMask.class);
        }

        @Override
        public MaskIPAccessVerifier.IPMask deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            ObjectNode root = (ObjectNode) mapper.readTree(jp);
            Class<? extends MaskIPAccessVerifier.IPMask> cls = null;
            // root.get returns null when the field is missing, which leaves cls null and makes the
            // method return null.
            JsonNode typeProp = root.get(typeKey);
            if (typeProp != null) {
                cls = typeProp.getTextValue().indexOf('/') > 0 ? MaskIPAccessVerifier.CIDRSubNetMask.class : MaskIPAccessVerifier.WildcardIPMask.class;
            }
            // The same node is bound again to the chosen class, so every field of the original
            // object, typeKey included, is offered to that class's mapping.
            return cls != null ? mapper.readValue(root, cls) : null;
        }

        static {
            // XOR-decodes the obfuscated attribute name in place
            char[] chars = "".toCharArray();
            // This runs the same five-constant XOR cycle with this class's own constants, once at
            // class initialisation.
            int index = 0;
            while (index < chars.length) {
                switch (index % 5) {
                    case 0:
                        chars[index] = (char) (chars[index] ^ 95);
                        break;
                    case 1:
                        chars[index] = (char) (chars[index] ^ 24);
                        break;
                    case 2:
                        chars[index] = (char) (chars[index] ^ 35);
                        break;
                    case 3:
                        chars[index] = (char) (chars[index] ^ 61);
                        break;
                    default:
                        chars[index] = (char) (chars[index] ^ 106);
                        break;
                }
                index++;
            }
            typeKey = new String(chars).intern();
        }
    }
}
