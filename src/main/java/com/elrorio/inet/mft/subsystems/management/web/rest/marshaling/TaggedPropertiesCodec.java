/*
 * Writes a TaggedProperties as a JSON object with a "tag" string, a "displayName" string and a
 * nested "properties" object holding one string field per property. Deserializer reads that shape
 * back into a new TaggedProperties. The three constants are the only field names either direction
 * uses, so they must change together.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.util.TaggedProperties;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializerProvider;

public interface TaggedPropertiesCodec {

    String TAG = "tag";
    String DISPLAY_NAME = "displayName";
    String PROPERTIES = "properties";

    class Serializer extends JsonSerializer<TaggedProperties> {

        @Override
        public void serialize(TaggedProperties value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            jgen.writeStartObject();
            jgen.writeStringField(TAG, value.getTag());
            jgen.writeStringField(DISPLAY_NAME, value.getDisplayName());
            jgen.writeObjectFieldStart(PROPERTIES);
            for (String name : value.stringPropertyNames()) {
                jgen.writeStringField(name, value.getProperty(name));
            }
            // Closes the nested properties object; the following call closes the outer one.
            jgen.writeEndObject();
            jgen.writeEndObject();
        }
    }

    class Deserializer extends JsonDeserializer<TaggedProperties> {

        @Override
        public TaggedProperties deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            // readTree needs an ObjectMapper, so the parser's codec is cast to one.
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            JsonNode root = mapper.readTree(jp);
            // path never returns null. An absent field gives a missing node, and getTextValue on
            // it, or on any non-text node, is null, so tag or displayName may be null. An absent
            // properties field yields no entries.
            TaggedProperties properties = new TaggedProperties(root.path(TAG).getTextValue(), root.path(DISPLAY_NAME).getTextValue());
            for (Iterator<Map.Entry<String, JsonNode>> it = root.path(PROPERTIES).getFields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> entry = it.next();
                // asText turns non-string values into text, so a JSON 5 is stored as "5".
                properties.setProperty(entry.getKey(), entry.getValue().asText());
            }
            return properties;
        }
    }
}
