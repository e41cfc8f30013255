/*
 * Builds and reads the S/MIME layers of AS2 messages as byte arrays. A Part holds a content type,
 * extra header lines and a body, and entity() serializes them so signatures, encryption and MICs
 * cover headers plus body. sign adds a detached CMS signature and joins both parts through
 * multipart. verify splits such a multipart/signed back apart and checks it. encrypt and decrypt
 * wrap and unwrap CMS enveloped data, and mic digests an entity for receipts. Text is handled as
 * ISO-8859-1, so each byte maps to one char and back unchanged.
 */
package com.elrorio.inet.mft.subsystems.as2;

import com.elrorio.inet.mime.MimeException;
import com.elrorio.inet.mime.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/** S/MIME of AS2 messages: MIME entities, detached CMS signatures as multipart/signed, CMS enveloped data. */
public final class SmimeCodec {

    static final Charset LATIN1 = StandardCharsets.ISO_8859_1;
    /**
     * Content type of every part encrypt returns. receive in LocalAs2Service recognizes it by its
     * application/pkcs7-mime prefix.
     */
    static final String ENVELOPED = "application/pkcs7-mime; smime-type=enveloped-data; name=smime.p7m";

    static {
        // Registers Bouncy Castle only if it is absent, because the provider-specific builders
        // below look it up by name.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
            Security.addProvider(new BouncyCastleProvider());
    }

    private SmimeCodec() {
    }

    /** A MIME entity: its content type, its other header lines and its body. */
    public static final class Part {
        public final String contentType;
        /**
         * Extra header lines, each ending in CRLF, or an empty string. entity() writes them after
         * Content-Type.
         */
        public final String headers;
        public final byte[] body;

        public Part(String contentType, String headers, byte[] body) {
            this.contentType = contentType;
            this.headers = headers;
            this.body = body;
        }

        /**
         * Writes "Content-Type: t" followed by CRLF, the extra headers, a blank line and the body.
         * For example, ("text/plain", "", "hi") gives one header line, an empty line, then hi.
         */
        public byte[] entity() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] head = ("Content-Type: " + contentType + "\r\n" + headers + "\r\n").getBytes(LATIN1);
            out.write(head, 0, head.length);
            out.write(body, 0, body.length);
            return out.toByteArray();
        }

        public boolean is(String type) {
            // The test is a case-insensitive prefix match, so the argument must be lower case. For
            // example, is("multipart/signed") matches "Multipart/Signed; boundary=x".
            return contentType.toLowerCase(Locale.ROOT).startsWith(type);
        }
    }

    /**
     * Splits at the first blank line, whether written as CRLF or bare LF. Continuation lines are
     * unfolded, and only Content-Type is kept, defaulting to text/plain; the other headers are
     * dropped. Without a blank line it throws MimeException.
     */
    public static Part parse(byte[] entity) throws MimeException {
        String text = new String(entity, LATIN1);
        int end = text.indexOf("\r\n\r\n");
        int skip = 4;
        // Whichever break comes first wins. For example, "a\n\nb\r\n\r\n" has LF LF at index 1 and
        // CRLF CRLF at index 4, so end is 1 and skip is 2.
        if (end < 0 || text.indexOf("\n\n") >= 0 && text.indexOf("\n\n") < end) {
            end = text.indexOf("\n\n");
            skip = 2;
        }
        if (end < 0)
            throw new MimeException("no MIME entity");
        String contentType = "text/plain";
        for (String line : text.substring(0, end).replaceAll("\r?\n[ \t]+", " ").split("\r?\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-type:"))
                contentType = line.substring(line.indexOf(':') + 1).trim();
        }
        return new Part(contentType,
                "", text.substring(end + skip).getBytes(LATIN1));
    }

    public static Part multipart(String type, Part... parts) {
        // The boundary comes from a random UUID, so a clash with part content is unlikely.
        String boundary = "----=_Part_" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Part part : parts) {
            write(out, "--" + boundary + "\r\n");
            byte[] entity = part.entity();
            out.write(entity, 0, entity.length);
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return new Part(type + "; boundary=\"" + boundary + "\"", "", out.toByteArray());
    }

    /**
     * Creates a detached signature over the content's whole entity and embeds the signer
     * certificate. The micalg parameter comes from the algorithm name, so SHA256withRSA gives
     * sha-256.
     */
    public static Part sign(Part content, PrivateKey key, X509Certificate certificate, String algorithm) throws Exception {
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder(algorithm).build(key), certificate));
        generator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        CMSSignedData signed = generator.generate(new CMSProcessableByteArray(content.entity()), false);
        Part signature = new Part("application/pkcs7-signature; name=smime.p7s",
                "Content-Transfer-Encoding: base64\r\nContent-Disposition: attachment; filename=smime.p7s\r\n",
                Base64.getMimeEncoder().encode(signed.getEncoded()));
        String hash = algorithm.toLowerCase(Locale.ROOT);
        String micalg = hash.substring(0, hash.indexOf("with")).replace("sha", "sha-");
        return multipart("multipart/signed; protocol=\"application/pkcs7-signature\"; micalg=" + micalg, content, signature);
    }

    /** The signed entity of a multipart/signed part, when the certificate verifies its signature (unchecked without a certificate). */
    public static byte[] verify(Part signed, X509Certificate certificate) throws Exception {
        // The first part's exact bytes are taken between the line after the first delimiter and
        // the next delimiter, because the signature covers exactly those bytes. The second part is
        // MIME-decoded into the DER signature.
        Matcher matcher = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(signed.contentType);
        if (!matcher.find())
            throw new MimeException("no boundary in " + signed.contentType);
        String boundary = matcher.group(1).trim();
        String text = new String(signed.body, LATIN1);
        String delimiter = "--" + boundary;
        int first = text.indexOf(delimiter);
        if (first < 0)
            throw new MimeException("missing boundary " + boundary);
        int start = text.indexOf('\n', first) + 1;
        int next = text.indexOf("\n" + delimiter, start);
        if (next < 0)
            throw new MimeException("missing second part");
        // The CRLF before a delimiter belongs to the delimiter, so a preceding carriage return is
        // excluded from the signed content.
        int end = text.charAt(next - 1) == '\r' ? next - 1 : next;
        byte[] content = text.substring(start, end).getBytes(LATIN1);
        int close = text.indexOf("\n" + delimiter + "--", next + 1);
        String signature = text.substring(text.indexOf('\n', next + 1) + 1, close < 0 ? text.length() : close);
        byte[] der = MimeMessage.parse(signature.getBytes(LATIN1)).getBody();
        if (certificate == null)
            return content;
        CMSSignedData data = new CMSSignedData(new CMSProcessableByteArray(content), der);
        // Every signer must verify against the given certificate, and a signed message with no
        // signers is rejected after the loop.
        for (SignerInformation signer : data.getSignerInfos().getSigners()) {
            if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BouncyCastleProvider.PROVIDER_NAME).build(certificate)))
                throw new GeneralSecurityException("signature not verified");
        }
        if (data.getSignerInfos().size() == 0)
            throw new GeneralSecurityException("no signature");
        return content;
    }

    /**
     * Envelopes the whole entity for the certificate's key with the cipher named by the OID. The
     * body of the returned part is the DER enveloped data, marked binary.
     */
    public static Part encrypt(Part content, X509Certificate certificate, String algorithmOid) throws Exception {
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(certificate).setProvider(BouncyCastleProvider.PROVIDER_NAME));
        CMSTypedData data = new CMSProcessableByteArray(content.entity());
        CMSEnvelopedData enveloped = generator.generate(data, new JceCMSContentEncryptorBuilder(new ASN1ObjectIdentifier(algorithmOid))
                .setProvider(BouncyCastleProvider.PROVIDER_NAME).build());
        return new Part(ENVELOPED, "Content-Transfer-Encoding: binary\r\n", enveloped.getEncoded());
    }

    /** The enveloped entity decrypted, or null when the certificate is not among its recipients. */
    public static byte[] decrypt(Part enveloped, PrivateKey key, X509Certificate certificate) throws Exception {
        CMSEnvelopedData data = new CMSEnvelopedData(enveloped.body);
        RecipientInformation recipient = data.getRecipientInfos().get(new JceKeyTransRecipientId(certificate));
        if (recipient == null)
            return null;
        return recipient.getContent(new JceKeyTransEnvelopedRecipient(key).setProvider(BouncyCastleProvider.PROVIDER_NAME));
    }

    /**
     * Normalizes different spellings to the sha-N form. "SHA256withRSA" becomes sha256withrsa,
     * then sha256, then sha-256, and "sha-256" comes back unchanged. MessageDigest receives
     * "SHA-256". The result reads "base64digest, sha-256", which transmit and receipts split at
     * the comma.
     */
    public static String mic(byte[] entity, String algorithm) throws GeneralSecurityException {
        String hash = algorithm.toLowerCase(Locale.ROOT);
        hash = hash.contains("with") ? hash.substring(0, hash.indexOf("with")) : hash;
        hash = hash.replace("sha-", "sha").replace("sha", "sha-");
        byte[] digest = MessageDigest.getInstance(hash.toUpperCase(Locale.ROOT)).digest(entity);
        return Base64.getEncoder().encodeToString(digest) + ", " + hash;
    }

    /**
     * Writes a string as Latin-1 bytes, matching the charset used everywhere else in this class.
     */
    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(LATIN1);
        out.write(bytes, 0, bytes.length);
    }
}
