/*
 * Writes beans with their class name as a type property and reads them back as the named subclass
 * of a declared type. The Serializer builds a class-name type serializer for the value's runtime
 * class and writes the bean through a plain bean serializer that it caches per class. The
 * Deserializer reads the object as a tree, resolves the named class, checks it against its
 * declared type and binds the tree to that class.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ResolvableSerializer;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.TypeSerializer;
import org.codehaus.jackson.map.deser.std.StdDeserializer;
import org.codehaus.jackson.map.jsontype.impl.AsPropertyTypeSerializer;
import org.codehaus.jackson.map.jsontype.impl.ClassNameIdResolver;
import org.codehaus.jackson.map.ser.BeanSerializerFactory;
import org.codehaus.jackson.map.util.ClassUtil;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.JavaType;

/** Writes a bean with its class name under the class type property and reads it back as that class. */
public interface ClassNameCodec {

    String TYPE_PROPERTY = JsonTypeInfo.Id.CLASS.getDefaultPropertyName();

    class Serializer extends JsonSerializer<Object> {

        private final ConcurrentMap<Class<?>, JsonSerializer<Object>> serializers = new ConcurrentHashMap<Class<?>, JsonSerializer<Object>>();

        @Override
        public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            JavaType type = provider.constructType(value.getClass());
            ClassNameIdResolver resolver = new ClassNameIdResolver(type, provider.getConfig().getTypeFactory());
            // Example: an instance of com.example.Item with field size 3 is written as
            // {"@class":"com.example.Item","size":3}.
            serializeWithType(value, jgen, provider, new AsPropertyTypeSerializer(resolver, null, TYPE_PROPERTY));
        }

        @Override
        public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider, TypeSerializer typeSer) throws IOException {
            beanSerializer(value.getClass(), provider).serializeWithType(value, jgen, provider, typeSer);
        }

        private JsonSerializer<Object> beanSerializer(Class<?> cls, SerializerProvider provider) throws JsonMappingException {
            // The cache is keyed by runtime class; if two threads miss at once, both build a
            // serializer and the later put replaces the earlier.
            JsonSerializer<Object> serializer = serializers.get(cls);
            if (serializer == null) {
                // The serializer is built straight from the factory rather than looked up through
                // the provider, because for a class that selects this serializer by annotation the
                // provider would return this serializer again.
                serializer = new BeanFactory().beanSerializer(provider.getConfig(), provider.constructType(cls));
                if (serializer == null) {
                    // When the factory gives no bean serializer, the provider's ordinary
                    // serializer for the class is used.
                    serializer = provider.findValueSerializer(cls, null);
                } else if (serializer instanceof ResolvableSerializer) {
                    ((ResolvableSerializer) serializer).resolve(provider);
                }
                serializers.put(cls, serializer);
            }
            return serializer;
        }

        private static class BeanFactory extends BeanSerializerFactory {

            BeanFactory() {
                super(null);
            }

            JsonSerializer<Object> beanSerializer(SerializationConfig config, JavaType type) throws JsonMappingException {
                return constructBeanSerializer(config, config.introspect(type), null);
            }
        }
    }

    class Deserializer<T> extends StdDeserializer<T> {

        private final Class<T> type;

        public Deserializer(Class<T> type) {
            super(type);
            this.type = type;
        }

        @Override
        public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            // The value must be a JSON object; the whole object is read as a tree first so the
            // type property can be found wherever it sits.
            ObjectNode root = (ObjectNode) mapper.readTree(jp);
            JsonNode typeProp = root.get(TYPE_PROPERTY);
            // An object without the type property deserializes to null instead of failing.
            if (typeProp == null) {
                return null;
            }
            String name = typeProp.asText();
            Class<?> cls;
            try {
                cls = ClassUtil.findClass(name);
            } catch (ClassNotFoundException e) {
                throw ctxt.unknownTypeException(mapper.constructType(type), name);
            }
            // Only a proper subtype is accepted: for declared type Base, the name of a subclass of
            // Base is bound as that subclass, while Base itself or an unrelated class fails like
            // an unknown name.
            if (cls == type || !type.isAssignableFrom(cls)) {
                throw ctxt.unknownTypeException(mapper.constructType(type), name);
            }
            return type.cast(mapper.readValue(root, cls));
        }
    }
}
