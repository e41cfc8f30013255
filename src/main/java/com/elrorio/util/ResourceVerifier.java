/*
 * Checks a fixed set of classpath resources against expected digest text. verifyResources pairs
 * each resource name with its expected text, hashes the name followed by the resource's bytes, and
 * passes the digest to verifyDigest, which Base64-encodes it and throws if the result differs.
 * Every name, the digest algorithm, the charset and the encoding alphabet come from the string
 * table and alphabet that the static initializers build before any method runs. Setting the public
 * aborted flag ends both the read loop and the encoding loop early, and tampered is flipped when
 * an abort interrupts a read.
 */
package com.elrorio.util;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressObfuscation
public class ResourceVerifier {

    public static boolean tampered;
    public static boolean aborted;

    public static void verifyResources() throws Exception {
        // One digest instance serves every resource, so the reset before each hash keeps one
        // resource's bytes out of the next resource's result.
        MessageDigest digest = MessageDigest.getInstance(encodedStrings[0x6]);
        // HashMap iteration order is unspecified, so resources are checked in no fixed order, and
        // the first mismatch throws and ends the whole check.
        Map map = new HashMap();
        map.put(encodedStrings[0x18], encodedStrings[0x7]);
        map.put(encodedStrings[0xf], encodedStrings[0x4]);
        map.put(encodedStrings[0x13], encodedStrings[0xc]);
        map.put(encodedStrings[0x3], encodedStrings[0x1d]);
        map.put(encodedStrings[0x19], encodedStrings[0xb]);
        map.put(encodedStrings[0xd], encodedStrings[0x1a]);
        map.put(encodedStrings[0x10], encodedStrings[0x1c]);
        map.put(encodedStrings[0x14], encodedStrings[0x2]);
        map.put(encodedStrings[0x9], encodedStrings[0x15]);
        map.put(encodedStrings[0x0], encodedStrings[0x16]);
        map.put(encodedStrings[0x1], encodedStrings[0xe]);
        map.put(encodedStrings[0x12], encodedStrings[0x11]);
        map.put(encodedStrings[0xa], encodedStrings[0x17]);
        map.put(encodedStrings[0x8], encodedStrings[0x5]);
        Map.Entry entry;
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
	    entry = (Map.Entry) iterator.next();

            InputStream inputStream = null;
            try {
                // A missing resource gives a null stream, so the read below throws
                // NullPointerException and the check fails; the finally block then skips close.
                inputStream = ResourceVerifier.class.getResourceAsStream((String) entry.getKey());
                digest.reset();
                // The resource name is hashed before its content, so identical bytes stored under
                // another name produce a different digest.
                digest.update((((String) entry.getKey()).getBytes(encodedStrings[0x1b])));
                byte bytes[] = new byte[32];
                int nread;
                while ((nread = inputStream.read(bytes)) != -1) {
                    digest.update(bytes, 0, nread);
                    // The abort test runs after each chunk of up to 32 bytes, and the partial
                    // digest still goes to verifyDigest below.
                    if (aborted) {
                        tampered = !tampered;
                        break;
                    }
                }
                // A mismatch throws a plain Exception, which leaves verifyResources only after the
                // finally block has closed the stream.
                verifyDigest(digest.digest(), (String) entry.getValue());
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            if (aborted)
                break;
        }

    }

    // Base64-encodes the digest and compares it with the expected text
    private static void verifyDigest(byte in[], String expectedText) throws Exception {
        char out[];
        int outBuffPosn;
        // The buffer holds twice the four characters per three bytes that Base64 needs, which
        // leaves room for line breaks; a 20-byte digest gets 42 slots and fills 28.
        out = new char[(in.length + 2) / 3 * 6];
        outBuffPosn = 0;
        for (int i = 0, inputCursor = 0; inputCursor < in.length; ) {
            // Packs up to three bytes into a 24-bit value, using zero for any missing byte and
            // recording which ones are missing.
            int nextOctet = (in[inputCursor++] & 0xff) << 8;
            boolean is2Missing = (inputCursor >= in.length);
            nextOctet |= is2Missing ? 0 : in[inputCursor++] & 0xff;
            nextOctet <<= 8;
            boolean is3Missing = (inputCursor >= in.length);
            nextOctet |= is3Missing ? 0 : in[inputCursor++] & 0xff;

            // Alphabet index 64 is the padding character, so the alphabet must have at least 65
            // entries; a 20-byte digest ends with a two-byte group, which gives one padding
            // character.
            out[outBuffPosn + 3] = alphabet[!is3Missing ? nextOctet & 0x3f : 64];
            nextOctet >>= 6;
            out[outBuffPosn + 2] = alphabet[!is2Missing ? nextOctet & 0x3f : 64];
            nextOctet >>= 6;
            out[outBuffPosn + 1] = alphabet[nextOctet & 0x3f];
            nextOctet >>= 6;
            out[outBuffPosn] = alphabet[nextOctet & 0x3f];
            // The variable i counts characters on the current line, and CR LF follows every 72
            // characters (18 groups), so digests shorter than 54 bytes never get a line break.
            if ((i += 4) == 72) {
                out[outBuffPosn + 4] = 13;
                out[outBuffPosn + 5] = 10;
                i = 0;
                outBuffPosn += 2;
            }
            outBuffPosn += 4;
            if (aborted)
                break;
        }

        // Only the filled part of the buffer is compared, so the expected text must match exactly,
        // padding and line breaks included.
        if (!expectedText.equals(new String(out, 0, outBuffPosn)))
            throw new Exception();
    }

    /**
     * Maps the character codes of A–Z, a–z, 0–9, '+' and '/' to their 6-bit values and every other
     * code to -1.
     */
    private static final byte reverseAlphabet[] = new byte[256];
    private static final char alphabet[];
    /**
     * verifyResources pairs entries by index, so the order of this table decides which name goes
     * with which expected text and algorithm.
     */
    private static final String encodedStrings[] = {
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars("")),
            decryptString(decryptChars(""))
    };

    /**
     * Runs after the table initializer because static initializers run in the order they appear.
     */
    static
    {
        alphabet = decryptString(decryptChars("")).toCharArray();
        Arrays.fill(reverseAlphabet, (byte) -1);
        for (int i = 65; i <= 90; i++)
            reverseAlphabet[i] = (byte) (i - 65);

        for (int i = 97; i <= 122; i++)
            reverseAlphabet[i] = (byte) (26 + i - 97);

        for (int i = 48; i <= 57; i++)
            reverseAlphabet[i] = (byte) (52 + i - 48);

        reverseAlphabet[43] = 62;
        reverseAlphabet[47] = 63;
    }

    /**
     * XORs a one-character input with 0x38 and returns longer inputs unchanged, before
     * decryptString applies its own key.
     */
    private static char[] decryptChars(String temp)
    {
        char c[] = temp.toCharArray();
        if (c.length == 1)
            c[0] = (char)(c[0] ^ 0x38);
        return c;
    }

    private static String decryptString(char c[])
    {
        // XORs each character with a five-character key chosen by position modulo 5 and changes
        // the array in place.
        for (int i = 0, limit = c.length; i < limit; i++)
        {
            char ch;
            switch (i % 5)
            {
                case 0:
                    ch = 'E';
                    break;

                case 1:
                    ch = '\'';
                    break;

                case 2:
                    ch = 'k';
                    break;

                case 3:
                    ch = 'F';
                    break;

                default:
                    ch = '8';
                    break;
            }
            c[i] ^= ch;
        }

        return (new String(c)).intern();
    }

    /**
     * The private constructor prevents instances, so the class is used only through its static
     * members.
     */
    private ResourceVerifier()
    {
    }

}
