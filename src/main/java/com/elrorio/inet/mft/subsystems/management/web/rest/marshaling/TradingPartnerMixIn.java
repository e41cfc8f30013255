/*
 * Holds Jackson annotations for a trading partner. Each field is bound to a JSON property of the
 * same name, and the abstract getters choose how values are written. The four KeyProvider
 * properties are written through ClassNameCodec.Serializer. The two algorithm strings hold an
 * algorithm's oid or name field in the model and cross JSON as that algorithm's toString,
 * converted both ways by EncryptionAlgorithmCodec and SignatureAlgorithmCodec.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.subsystems.as2.ReceiptType;
import com.elrorio.inet.vfs.KeyProvider;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public abstract class TradingPartnerMixIn {

    @JsonProperty("name")
    private String name;

    @JsonProperty("address")
    private String address;

    @JsonProperty("description")
    private String description;

    @JsonProperty("protocol")
    private String protocol;

    @JsonProperty("url")
    private String url;

    @JsonProperty("connectionTimeout")
    private int connectionTimeout;

    @JsonProperty("username")
    private String username;

    @JsonProperty("password")
    private String password;

    @JsonProperty("keyProvider")
    private KeyProvider keyProvider;

    @JsonProperty("hostKeyProvider")
    private KeyProvider hostKeyProvider;

    @JsonProperty("as2Sender")
    private String as2Sender;

    @JsonProperty("as2Recipient")
    private String as2Recipient;

    @JsonProperty("as2ReceiptType")
    private ReceiptType as2ReceiptType;

    @JsonProperty("as2ReceiptAwaitingTimeout")
    private int as2ReceiptAwaitingTimeout;

    @JsonProperty("encryptionKeyProvider")
    private KeyProvider encryptionKeyProvider;

    /**
     * Reads the algorithm's text from JSON and stores its oid. getEncryptionAlgorithm below writes
     * it back through forOid.
     */
    @JsonProperty("encryptionAlgorithm")
    @JsonDeserialize(using = EncryptionAlgorithmCodec.Deserializer.class)
    private String encryptionAlgorithm;

    @JsonProperty("signingKeyProvider")
    private KeyProvider signingKeyProvider;

    /**
     * Reads the algorithm's text from JSON and stores its name field. getSignatureAlgorithm below
     * writes it back through forName.
     */
    @JsonProperty("signatureAlgorithm")
    @JsonDeserialize(using = SignatureAlgorithmCodec.Deserializer.class)
    private String signatureAlgorithm;

    /**
     * These four annotations redirect only writing. Reading these properties follows whatever
     * Jackson has registered for KeyProvider.
     */
    @JsonSerialize(using = ClassNameCodec.Serializer.class)
    public abstract KeyProvider getKeyProvider();

    @JsonSerialize(using = ClassNameCodec.Serializer.class)
    public abstract KeyProvider getHostKeyProvider();

    @JsonSerialize(using = ClassNameCodec.Serializer.class)
    public abstract KeyProvider getEncryptionKeyProvider();

    @JsonSerialize(using = ClassNameCodec.Serializer.class)
    public abstract KeyProvider getSigningKeyProvider();

    @JsonSerialize(using = EncryptionAlgorithmCodec.Serializer.class)
    public abstract String getEncryptionAlgorithm();

    @JsonSerialize(using = SignatureAlgorithmCodec.Serializer.class)
    public abstract String getSignatureAlgorithm();
}
