/*
 * Base for workflow actions that work with PGP keys: it turns key aliases into Bouncy Castle
 * public keys, key rings and secret keys, and gives subclasses a shared factory and password. Each
 * lookup strips a public- or secret-key prefix from the alias, sends a new PgpKeyManagerRequest
 * through the inherited domain, and asks the returned key manager for the key. A blank alias skips
 * the lookup and gives null, so subclasses can pass null keys on when a key is optional. String
 * constants are restored at class load by passing them through prepare and then unscramble.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.PgpKeyManagerRequest;
import com.elrorio.inet.mft.workflow.AbstractAction;
import com.elrorio.pgp.DefaultPgpFactory;
import com.elrorio.pgp.PgpFactory;
import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.FieldType;

import java.util.Iterator;

import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

public abstract class PGPAction extends AbstractAction {

    /**
     * Both alias prefixes are used only by stripAlias and are built once, during static
     * initialization.
     */
    public static final String PUBLIC_KEY_PREFIX = unscramble(prepare(""));
    public static final String SECRET_KEY_PREFIX = unscramble(prepare(""));
    protected static final String PROVIDER = unscramble(prepare(""));
    /**
     * One factory instance is shared by every PGP action; subclasses use it to create their
     * decrypters.
     */
    protected static final PgpFactory FACTORY = new DefaultPgpFactory();
    /**
     * Subclasses hand this password to the factory along with the secret key ring.
     */
    protected static final char[] PASSWORD = unscramble(prepare("")).toCharArray();

    protected PGPAction(String name) {
        super(name);
    }

    /**
     * Returns null without contacting the key manager when TextUtil.hasText rejects the alias;
     * otherwise it returns whatever the key manager gives for the stripped alias.
     */
    protected PGPPublicKey findEncryptionKey(String publicKey) throws Exception {
        if (TextUtil.hasText(publicKey)) {
            return domain.execute(new PgpKeyManagerRequest()).getKeyManager().findEncryptionKey(stripAlias(publicKey));
        }
        return null;
    }

    protected PGPSecretKeyRing findDecryptionKeys(String secretKey) throws Exception {
        if (TextUtil.hasText(secretKey)) {
            return domain.execute(new PgpKeyManagerRequest()).getKeyManager().findSecretKey(stripAlias(secretKey));
        }
        return null;
    }

    /**
     * Looks up the whole secret key ring first, then returns the first key that reports
     * isSigningKey, in the ring's iteration order; it returns null for a blank alias, a missing
     * ring or a ring with no signing key.
     */
    protected PGPSecretKey findSigningKey(String secretKey) throws Exception {
        if (!TextUtil.hasText(secretKey)) {
            return null;
        }
        PGPSecretKeyRing signingKeyring = domain.execute(new PgpKeyManagerRequest()).getKeyManager().findSecretKey(stripAlias(secretKey));
        if (signingKeyring == null) {
            return null;
        }
        for (Iterator iterator = signingKeyring.getSecretKeys(); iterator.hasNext();) {
            PGPSecretKey secretSigningKey = (PGPSecretKey)iterator.next();
            if (secretSigningKey.isSigningKey()) {
                return secretSigningKey;
            }
            if (AbstractRemoteAction.flowFlag) {
                return null;
            }
        }

        return null;
    }

    /**
     * Gives the whole public key ring, not a single key, so the caller can check a signature made
     * by any key in it.
     */
    protected PGPPublicKeyRing findVerificationKeys(String publicKey) throws Exception {
        if (TextUtil.hasText(publicKey)) {
            return domain.execute(new PgpKeyManagerRequest()).getKeyManager().findPublicKey(stripAlias(publicKey));
        }
        return null;
    }

    /**
     * The alias must not be null, because startsWith would throw; the find methods check it with
     * hasText before calling this. The public prefix is tried first and at most one prefix is
     * removed, so an alias of the public prefix followed by a name gives back just the name.
     */
    protected String stripAlias(String alias) {
        if (alias.startsWith(PUBLIC_KEY_PREFIX)) {
            return alias.substring(PUBLIC_KEY_PREFIX.length());
        }
        if (alias.startsWith(SECRET_KEY_PREFIX)) {
            return alias.substring(SECRET_KEY_PREFIX.length());
        }
        return alias;
    }

    protected String getUserId(PGPPublicKey key) {
        Iterator it = key.getUserIDs();
        // Uses the key's first user ID in iterator order, or an empty string when the key has
        // none.
        return it.hasNext() ? (String)it.next() : "";
    }

    /**
     * These two empty subclasses act as markers, letting a property descriptor tell a secret-key
     * choice apart from a public-key choice.
     */
    public static class PgpSecretKeyField extends FieldType {}

    public static class PgpPublicKeyField extends FieldType {}

    // First step of restoring a masked constant: a single character is masked on its own.
    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        // Only input of length one gets this extra XOR with 8, which is applied before the
        // per-position XOR in unscramble.
        if (chars.length == 1) {
            chars[0] ^= 8;
        }
        return chars;
    }

    // Second step: every character is unmasked with a position-dependent key.
    private static String unscramble(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters by index, so index 7 gives 7 % 5 = 2 and key
            // 23.
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        // Interning returns the canonical String instance for these contents.
        return new String(chars).intern();
    }
}
