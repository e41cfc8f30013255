/*
 * Rewrites an email in place as a PGP/MIME message that is encrypted, signed or both, unlocking
 * the secret key through the Bouncy Castle operator builders. encryptMessage and signMessage both
 * read the current header and body first, then clear the message and rebuild it from two parts.
 * For encryption these are an empty part followed by the encrypted data; for signing they are the
 * body followed by the signed data. secure picks the steps according to which keys are given. The
 * static block sets the provider name, text encoding, separator, content-type strings and
 * passphrase once for all calls.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.inet.email.EmailMessage;
import com.elrorio.inet.mime.MimeException;
import com.elrorio.inet.mime.MimeHeader;
import com.elrorio.inet.mime.MimeMessage;
import com.elrorio.util.TextUtil;

import java.util.Iterator;

import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.operator.PBESecretKeyDecryptor;
import org.bouncycastle.openpgp.operator.PGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;

public class PgpMimeHelper {

    private static final String provider;
    private static final String encoding;
    private static final char[] passphrase;
    private static final String separator;
    private static final String[] strings;

    static {
        String[] decoded = new String[8];
        provider = decode(unmask(""));
        encoding = decode(unmask(""));
        separator = decode(unmask(""));
        decoded[0] = decode(unmask(""));
        decoded[1] = decode(unmask(""));
        decoded[2] = decode(unmask(""));
        decoded[3] = decode(unmask(""));
        decoded[4] = decode(unmask(""));
        decoded[5] = decode(unmask(""));
        decoded[6] = decode(unmask(""));
        decoded[7] = decode(unmask(""));
        strings = decoded;
        passphrase = decode(unmask("")).toCharArray();
    }

    /**
     * With only a public key, the message is encrypted; with only a secret key, it is signed. With
     * both keys, the encrypted result is also signed only when signAfterEncrypt is set; otherwise
     * encryption runs alone, and the secret key goes only to the encrypter. With neither key, the
     * message is left unchanged.
     */
    public static void secure(EmailMessage message, PGPPublicKey publicKey, PGPSecretKey secretKey) throws Exception {
        if (publicKey != null) {
            encryptMessage(message, publicKey, secretKey);
            if (!SmtpConnectionType.signAfterEncrypt) {
                return;
            }
        }
        if (secretKey != null) {
            signMessage(message, secretKey);
        }
    }

    public static void encryptMessage(EmailMessage message, PGPPublicKey publicKey, PGPSecretKey secretKey) throws Exception {
        // The header and body must be read before removeParts and setBody clear the message, since
        // both read its current parts and content.
        MimeHeader mimeHeader = extractHeader(message);
        String data = extractBody(mimeHeader, message);

        message.removeParts();
        message.setBody("");
        message.setContentType(strings[7]);
        // The empty part comes first and the encrypted part second.
        message.addPart(createEmptyPart());
        message.addPart(buildEncryptedPart(data, publicKey, secretKey));
    }

    public static void signMessage(EmailMessage message, PGPSecretKey secretKey) throws Exception {
        MimeHeader mimeHeader = extractHeader(message);
        // data keeps the original header in front of the separator, so the signature covers both
        // header and body. buildBodyPart then splits data again to store the header and body
        // separately.
        String data = extractBody(mimeHeader, message);

        message.removeParts();
        message.setBody("");
        message.setContentType(strings[6]);
        message.addPart(buildBodyPart(mimeHeader, data));
        message.addPart(buildSignedPart(data, secretKey));
    }

    private static MimeHeader extractHeader(EmailMessage message) throws MimeException {
        // Only a message that already has parts gets a header back. It is looked up by the name in
        // strings[4] and given the message's boundary as an extra attribute. A single-part message
        // yields null, and its body is later used without a header.
        if (message.getParts().hasMoreElements()) {
            MimeHeader mimeHeader = message.getHeader(strings[4]);
            String boundary = message.getBoundary();
            mimeHeader.addAttribute(strings[3], boundary);
            return mimeHeader;
        }
        return null;
    }

    private static MimeMessage createEmptyPart() throws MimeException {
        MimeMessage message = new MimeMessage();
        message.setContentType(strings[1]);
        message.setBody(strings[0]);
        return message;
    }

    private static MimeMessage buildEncryptedPart(String data, PGPPublicKey publicKey, PGPSecretKey secretKey) throws Exception {
        PGPDigestCalculatorProvider digestCalculators = new JcaPGPDigestCalculatorProviderBuilder().setProvider(provider).build();
        // The digest calculators and the decryptor both use the configured provider name, and the
        // key is unlocked with the passphrase set in the static block.
        PBESecretKeyDecryptor decryptor = new JcePBESecretKeyDecryptorBuilder(digestCalculators).setProvider(provider).build(passphrase);
        // The private key is unlocked only when a secret key is given. Otherwise the encrypter
        // gets a null private key and an empty id.
        PGPPrivateKey privateKey = secretKey != null ? secretKey.extractPrivateKey(decryptor) : null;
        String id = secretKey != null ? getId(secretKey.getPublicKey()) : "";
        byte[] byteData = new com.elrorio.pgp.DefaultPgpFactory().createEncrypter(publicKey, privateKey, id, false, true, true)
                .encrypt(TextUtil.getBytes(data, encoding));
        MimeMessage mimeMessage = new MimeMessage();
        mimeMessage.setContentType(strings[5]);
        mimeMessage.setBody(byteData);
        return mimeMessage;
    }

    private static MimeMessage buildSignedPart(String data, PGPSecretKey secretKey) throws Exception {
        // secretKey must not be null, because unlike buildEncryptedPart this method has no null
        // check.
        PGPPublicKey publicKey = secretKey.getPublicKey();
        PGPDigestCalculatorProvider digestCalculators = new JcaPGPDigestCalculatorProviderBuilder().setProvider(provider).build();
        PBESecretKeyDecryptor decryptor = new JcePBESecretKeyDecryptorBuilder(digestCalculators).setProvider(provider).build(passphrase);
        PGPPrivateKey privateKey = secretKey.extractPrivateKey(decryptor);
        String id = getId(publicKey);
        // The data is turned into bytes with the same encoding that extractBody used to decode the
        // message.
        byte[] signedData = new com.elrorio.pgp.DefaultPgpFactory().createSigner(privateKey, id)
                .process(TextUtil.getBytes(data, encoding), true);
        MimeMessage mimeMessage = new MimeMessage();
        mimeMessage.setContentType(strings[2]);
        mimeMessage.setBody(signedData);
        return mimeMessage;
    }

    private static MimeMessage buildBodyPart(MimeHeader mimeHeader, String data) {
        MimeMessage mimeMessage = new MimeMessage();
        if (mimeHeader != null) {
            mimeMessage.addHeader(mimeHeader);
        }
        String[] parts = splitPart(data);
        // Only the body half of the split is kept. The header, when present, is attached
        // separately as a MimeHeader above.
        mimeMessage.setBody(parts[1]);
        return mimeMessage;
    }

    private static String[] splitPart(String data) {
        // A separator at index 0 counts as absent: the header is then null and the part is the
        // whole string, separator included. For data made of H, the separator and B, the result is
        // {H, B}. For data with no separator, the result is {null, data}.
        int i = data.indexOf(separator);
        String mimeHeaderStr = i > 0 ? data.substring(0, i) : null;
        String part = i > 0 ? (data.substring(i + PgpMimeHelper.separator.length())) : data;
        return new String[]{mimeHeaderStr, part};
    }

    private static String extractBody(MimeHeader mimeHeader, EmailMessage message) throws Exception {
        String data = TextUtil.decode(message.getMessage(), encoding);
        String[] pair = splitPart(data);
        // The message's own leading header text is dropped. When an extracted header exists, its
        // string form and the separator are put back in front of the body.
        return mimeHeader != null ? mimeHeader + separator + pair[1] : pair[1];
    }

    private static String getId(PGPPublicKey publicKey) {
        String id = null;
        // The first user ID is used, and a key with no user IDs yields an empty string, never
        // null.
        Iterator<String> userIds = publicKey.getUserIDs();
        if (userIds.hasNext()) {
            id = userIds.next();
        } else {
            id = "";
        }
        return id;
    }

    /**
     * The private constructor blocks instances, since every other member is static.
     */
    private PgpMimeHelper() {
    }

    // Single-character strings carry an extra mask on their only character
    private static char[] unmask(String s) {
        // Only one-character input is changed here; longer arrays reach decode untouched.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x43;
        }
        return cs;
    }

    // Reverses the repeating XOR key applied to the stored strings
    private static String decode(char[] cs) {
        // Changes the given array in place, choosing the key by position with a period of five.
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 67;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(cs).intern();
    }

}
