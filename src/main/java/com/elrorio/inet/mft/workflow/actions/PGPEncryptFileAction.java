/*
 * Encrypts one local file for a PGP public key, optionally signing it. execute checks the source,
 * looks up the encryption key and any signing key, picks the target, encrypts, and then deletes
 * the source if asked. The steps run in that order, so a missing key or a bad target fails before
 * anything is written. A failed encryption removes the partial target, and the source is deleted
 * only after encryption succeeds.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.BooleanField;
import com.elrorio.util.reflection.types.FileField;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;

/** Workflow action: PGP-encrypt a file. */
public class PGPEncryptFileAction extends PGPAction {

    private String file;

    private String destination;

    private String publicEncryptionKey;

    private String privateSigningKey;

    /**
     * When set, the output is ASCII-armored and named .asc instead of .pgp.
     */
    private boolean armor;

    private boolean deleteSource;

    public PGPEncryptFileAction() {
        super(PGPEncryptFileAction.class.getSimpleName());
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setPublicEncryptionKey(String publicEncryptionKey) {
        this.publicEncryptionKey = publicEncryptionKey;
    }

    public void setPrivateSigningKey(String privateSigningKey) {
        this.privateSigningKey = privateSigningKey;
    }

    public void setArmor(boolean armor) {
        this.armor = armor;
    }

    public void setDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    @Override
    public String getDescription() {
        return "Encrypts a file for a public key, optionally signing it with a secret key.";
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return withCommonDescriptors(
                new PropertyDescriptor("file", new FileField(), true, false),
                new PropertyDescriptor("destination", new PathField(), false, false),
                new PropertyDescriptor("publicEncryptionKey", new PgpPublicKeyField(), true, false),
                new PropertyDescriptor("privateSigningKey", new PgpSecretKeyField(), false, false),
                new PropertyDescriptor("armor", new BooleanField(false), false, false),
                new PropertyDescriptor("deleteSource", new BooleanField(false), false, false));
    }

    @Override
    protected void execute() throws Exception {
        // A missing file setting becomes an empty path, which fails isFile and gives the same
        // FileNotFoundException as a wrong path.
        File source = new File(file != null ? file : "");
        if (!source.isFile()) {
            throw new FileNotFoundException("no file " + source.getAbsolutePath());
        }
        PGPPublicKey encryptionKey = findEncryptionKey(publicEncryptionKey);
        if (encryptionKey == null) {
            throw new IllegalArgumentException("no PGP encryption key " + publicEncryptionKey);
        }
        PGPPrivateKey signingKey = null;
        if (TextUtil.hasText(privateSigningKey)) {
            PGPSecretKey secretKey = findSigningKey(privateSigningKey);
            if (secretKey == null) {
                throw new IllegalArgumentException("no PGP signing key " + privateSigningKey);
            }
            // The secret key is unlocked with the inherited PASSWORD through the Bouncy Castle
            // provider.
            signingKey = secretKey.extractPrivateKey(
                    new JcePBESecretKeyDecryptorBuilder().setProvider(BouncyCastleProvider.PROVIDER_NAME).build(PASSWORD));
        }
        File target = destinationFor(source);
        // Compared as absolute files, so relative and absolute spellings of the same path are both
        // caught; writing onto the source would destroy the input being read.
        if (target.getAbsoluteFile().equals(source.getAbsoluteFile())) {
            throw new IllegalArgumentException("cannot encrypt " + source.getAbsolutePath() + " onto itself");
        }
        try {
            FACTORY.createEncrypter(encryptionKey, signingKey, "SHA256", armor, true, true).encrypt(source, target);
        } catch (Exception e) {
            // Removes a partly written target before the original exception is rethrown.
            target.delete();
            throw e;
        }
        // Only reached after a successful encryption; if the delete fails, the encrypted target
        // stays but the action still fails.
        if (deleteSource && !source.delete()) {
            throw new IOException("encrypted " + source.getAbsolutePath() + " but could not delete it");
        }
        resultMessage = "Encrypted " + source.getAbsolutePath() + " to " + target.getAbsolutePath() + ".";
    }

    private File destinationFor(File source) {
        // Output name: report.csv becomes report.csv.asc with armor and report.csv.pgp without.
        String name = source.getName() + (armor ? ".asc" : ".pgp");
        if (!TextUtil.hasText(destination)) {
            return new File(source.getAbsoluteFile().getParentFile(), name);
        }
        File target = new File(destination);
        // An existing directory receives the derived name inside it; any other path, existing file
        // or not, is used as the target file itself.
        return target.isDirectory() ? new File(target, name) : target;
    }
}
