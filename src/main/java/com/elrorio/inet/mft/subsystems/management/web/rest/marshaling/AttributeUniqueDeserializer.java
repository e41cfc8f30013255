/*
 * Picks the concrete subclass for a polymorphic JSON object by looking for a field name registered
 * to one subtype, then binds the whole object to that subclass. Subclasses call register and
 * registerDefault in their constructors, before any deserialize call. The name-to-class map is
 * instance state, shared by every read through that instance.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.deser.std.StdDeserializer;
import org.codehaus.jackson.node.ObjectNode;

public class AttributeUniqueDeserializer<T> extends StdDeserializer<T> {

    protected Map<String, Class<? extends T>> types = new HashMap<String, Class<? extends T>>();
    private Class<? extends T> defaultClass;

    public AttributeUniqueDeserializer(Class<T> cls) {
        super(cls);
    }

    public void register(String uniqueProperty, Class<? extends T> cls) {
        types.put(uniqueProperty, cls);
    }

    public void registerDefault(Class<? extends T> cls) {
        defaultClass = cls;
    }

    @Override
    public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        ObjectMapper mapper = (ObjectMapper) jp.getCodec();
        // The tree is read in full first, so that its field names can be inspected and the same
        // node can then be bound again by readValue. The cast fails if the JSON value is not an
        // object.
        ObjectNode root = (ObjectNode) mapper.readTree(jp);
        Class<? extends T> cls = defaultClass;
        // Fields are scanned in document order and the first registered name wins. For example,
        // with "a" mapped to A and "b" mapped to B, the object {"b":1,"a":2} yields B.
        for (Iterator<Map.Entry<String, JsonNode>> it = root.getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            String key = entry.getKey();
            if (types.containsKey(key)) {
                cls = types.get(key);
                break;
            }
        }
        // With no matching field and no default registered, cls stays null and null is returned
        // instead of an error.
        return cls != null ? mapper.readValue(root, cls) : null;
    }
}
