/*
 * Holds the settings for reaching a trading partner: its name and address, the connection URL,
 * timeout and credentials, and the key providers and algorithms for AS2 receipts, encryption and
 * signing. The as2Partner factory is the only code here that assigns fields. There are no setters,
 * so a partner built this way keeps its values. A partner built with the implicit no-argument
 * constructor has null or zero in every field.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.subsystems.as2.ReceiptType;
import com.elrorio.inet.vfs.KeyProvider;

import java.io.Serializable;

/** A remote trading partner of a domain and the settings used to transfer files to it. */
public class TradingPartner implements Serializable {

    /**
     * The receipt types are copied once from ReceiptType.values(), so the array keeps the order in
     * which the enum declares them.
     */
    public static final ReceiptType[] AS2_RECEIPT_TYPES = ReceiptType.values();

    /**
     * The protocol name that as2Partner stamps on every partner it builds.
     */
    private static final String AS2_PROTOCOL = "as2";

    private String name;
    private String address;
    private String description;
    /**
     * Only as2Partner assigns this field, and it always sets AS2_PROTOCOL; callers do not supply
     * the protocol.
     */
    private String protocol;
    private String url;
    /**
     * The value is stored exactly as the caller passes it; no range check or unit conversion
     * happens in this class.
     */
    private int connectionTimeout;
    private String username;
    private String password;
    /**
     * The four key provider fields are kept separately by role, and each may be null if the caller
     * passes null.
     */
    private KeyProvider keyProvider;
    private KeyProvider hostKeyProvider;
    private String as2Sender;
    private String as2Recipient;
    private ReceiptType as2ReceiptType;
    private int as2ReceiptAwaitingTimeout;
    private KeyProvider encryptionKeyProvider;
    private String encryptionAlgorithm;
    private KeyProvider signingKeyProvider;
    private String signatureAlgorithm;

    /**
     * Copies every argument into a new partner and sets protocol to "as2". Nothing is validated,
     * so null strings or zero timeouts pass through to the getters unchanged.
     */
    public static TradingPartner as2Partner(String name, String address, String description, String url, int connectionTimeout,
            String username, String password, KeyProvider keyProvider, KeyProvider hostKeyProvider, String as2Sender,
            String as2Recipient, ReceiptType as2ReceiptType, int as2ReceiptAwaitingTimeout, KeyProvider encryptionKeyProvider,
            String encryptionAlgorithm, KeyProvider signingKeyProvider, String signatureAlgorithm) {
        TradingPartner partner = new TradingPartner();
        partner.name = name;
        partner.address = address;
        partner.description = description;
        partner.protocol = AS2_PROTOCOL;
        partner.url = url;
        partner.connectionTimeout = connectionTimeout;
        partner.username = username;
        partner.password = password;
        partner.keyProvider = keyProvider;
        partner.hostKeyProvider = hostKeyProvider;
        partner.as2Sender = as2Sender;
        partner.as2Recipient = as2Recipient;
        partner.as2ReceiptType = as2ReceiptType;
        partner.as2ReceiptAwaitingTimeout = as2ReceiptAwaitingTimeout;
        partner.encryptionKeyProvider = encryptionKeyProvider;
        partner.encryptionAlgorithm = encryptionAlgorithm;
        partner.signingKeyProvider = signingKeyProvider;
        partner.signatureAlgorithm = signatureAlgorithm;
        return partner;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    /**
     * For a partner built by as2Partner this is "as2"; otherwise it is null.
     */
    public String getProtocol() {
        return protocol;
    }

    public String getUrl() {
        return url;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public KeyProvider getKeyProvider() {
        return keyProvider;
    }

    public KeyProvider getHostKeyProvider() {
        return hostKeyProvider;
    }

    public String getAs2Sender() {
        return as2Sender;
    }

    public String getAs2Recipient() {
        return as2Recipient;
    }

    public ReceiptType getAs2ReceiptType() {
        return as2ReceiptType;
    }

    public int getAs2ReceiptAwaitingTimeout() {
        return as2ReceiptAwaitingTimeout;
    }

    public KeyProvider getEncryptionKeyProvider() {
        return encryptionKeyProvider;
    }

    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public KeyProvider getSigningKeyProvider() {
        return signingKeyProvider;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }
}
