/*
 * Jackson mix-in that shapes how a message record is written to and read from JSON. Credentials,
 * the receipt timeout and all four key providers are left out of the output. Both algorithm
 * properties go through dedicated codec classes in each direction. Like any mix-in, it takes
 * effect only once it is registered for a target class on the ObjectMapper.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.vfs.KeyProvider;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public interface AS2MessageRecordMixIn {

    @JsonIgnore
    String getAccessUsername();

    @JsonIgnore
    String getAccessPassword();

    @JsonIgnore
    int getReceiptAwaitingTimeout();

    @JsonIgnore
    KeyProvider getSslClientKeyProvider();

    @JsonIgnore
    KeyProvider getSslHostKeyProvider();

    @JsonIgnore
    KeyProvider getEncryptionKeyProvider();

    @JsonIgnore
    KeyProvider getSigningKeyProvider();

    /**
     * The getter carries the serializer and the setter the matching deserializer, so changing the
     * JSON form on one side means changing the codec's other half as well.
     */
    @JsonSerialize(using = EncryptionAlgorithmCodec.Serializer.class)
    String getEncryptionAlgorithm();

    @JsonDeserialize(using = EncryptionAlgorithmCodec.Deserializer.class)
    void setEncryptionAlgorithm(String alg);

    @JsonSerialize(using = SignatureAlgorithmCodec.Serializer.class)
    String getSignatureAlgorithm();

    @JsonDeserialize(using = SignatureAlgorithmCodec.Deserializer.class)
    void setSignatureAlgorithm(String alg);
}
