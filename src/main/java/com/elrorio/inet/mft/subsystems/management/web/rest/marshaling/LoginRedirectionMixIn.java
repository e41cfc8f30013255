/*
 * Has Jackson record the concrete class name as the type id and write values with
 * ClassNameCodec.Serializer.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
@JsonSerialize(using = ClassNameCodec.Serializer.class)
public interface LoginRedirectionMixIn {
}
