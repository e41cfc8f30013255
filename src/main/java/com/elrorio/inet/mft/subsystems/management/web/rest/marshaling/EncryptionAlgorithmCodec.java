/*
 * Converts encryption algorithms between the string the model keeps and the text carried in JSON.
 * Serializer looks the stored value up with EncryptionAlgorithm.forOid and writes the result's
 * toString. Deserializer resolves the JSON text with EncryptionAlgorithm.valueOf and returns that
 * algorithm's oid field.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.as2.protocol.EncryptionAlgorithm;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public interface EncryptionAlgorithmCodec {
    class Serializer extends JsonSerializer<String> {

        @Override
        public void serialize(String value, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
            jsonGenerator.writeString(EncryptionAlgorithm.forOid(value).toString());
        }
    }

    class Deserializer extends JsonDeserializer<String> {

        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            String algName = jp.getText();
            // Null text returns null without any lookup.
            return algName != null ? EncryptionAlgorithm.valueOf(algName).oid : null;
        }
    }

}
