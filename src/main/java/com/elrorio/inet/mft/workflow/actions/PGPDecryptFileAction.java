/*
 * Workflow action that decrypts one PGP-encrypted file into a destination file and can delete the
 * encrypted source afterwards. Its properties arrive through the setters, as listed in
 * DESCRIPTORS. execute runs init, decrypt, an optional delete and then the result message, in that
 * order. init has to run first because it fills source and destinationFile, which every later step
 * reads. Keys come from the lookups in PGPAction, and the destination name is made by stripping a
 * known encrypted extension from the source name or by adding one.
 */
package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.util.TextUtil;
import com.elrorio.util.reflection.PropertyDescriptor;
import com.elrorio.util.reflection.types.BooleanField;
import com.elrorio.util.reflection.types.FileField;
import com.elrorio.util.reflection.types.PathField;

import java.io.File;

import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

public class PGPDecryptFileAction extends PGPAction {
    protected static final String DESCRIPTION;
    protected static final PropertyDescriptor DESCRIPTORS[];
    protected static final String EXTENSIONS[];
    protected static final String ADDED_EXTENSION;

    protected String file;

    protected String destination;

    protected String privateDecryptionKey;

    protected String verificationKey;

    protected boolean deleteSource;

    /**
     * Set by init from file; it is null until execute runs.
     */
    protected File source;

    /**
     * Set by initDestinationFile, either from destination or next to the source.
     */
    protected File destinationFile;

    public PGPDecryptFileAction() {
        // Passes the action's name to AbstractAction.
        super(unscramble(prepare("")));
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return DESCRIPTORS;
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setPrivateDecryptionKey(String privateDecryptionKey) {
        this.privateDecryptionKey = privateDecryptionKey;
    }

    public void setVerificationKey(String verificationKey) {
        this.verificationKey = verificationKey;
    }

    public void setDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    @Override
    protected void execute() throws Exception {
        init();
        decrypt();
        // The source is deleted only after decrypt returns without throwing, so a failed
        // decryption leaves the encrypted file where it was.
        if (deleteSource) {
            deleteSource();
        }
        setResultMessage();
    }

    protected void init() {
        source = new File(file);
        initDestinationFile();
    }

    protected void decrypt() throws Exception {
        // Either ring is null when its property is blank, and it is passed to the factory
        // unchanged.
        PGPSecretKeyRing decryptKey = findDecryptionKeys(privateDecryptionKey);
        PGPPublicKeyRing verificationKey = findVerificationKeys(this.verificationKey);
        FACTORY.createDecrypter(decryptKey, PASSWORD, verificationKey).decrypt(source, destinationFile);
    }

    protected void deleteSource() {
        source.delete();
    }

    protected void setResultMessage() {
        // The format gets two arguments: the absolute source path first, then the absolute
        // destination path.
        resultMessage = String.format(unscramble(prepare("")), new Object[] {
                source.getAbsolutePath(), destinationFile.getAbsolutePath()
        });
    }

    /**
     * When destination is blank, the output goes in the source's parent folder under the derived
     * name. An existing directory gets the derived name inside it. Any other value is used as the
     * full output path, whether or not that file already exists.
     */
    protected void initDestinationFile() {
        if (!TextUtil.hasText(destination)) {
            String destinationName = createDestinationName();
            destinationFile = new File(source.getParent(), destinationName);
            if (!AbstractRemoteAction.flowFlag) {
                return;
            }
        }
        File dest = new File(destination);
        destinationFile = dest.isDirectory() ? new File(dest, createDestinationName()) : new File(destination);
    }

    /**
     * Checks EXTENSIONS in order and removes the first suffix that matches, so for a name "data"
     * followed by one of those extensions the result is "data". When none matches, ADDED_EXTENSION
     * is appended to the whole name.
     */
    protected String createDestinationName() {
        String name = source.getName();
        for (String encryptedExtension : EXTENSIONS) {
            if (AbstractRemoteAction.flowFlag) {
                return name;
            }
            if (name.endsWith(encryptedExtension)) {
                return name.substring(0, name.length() - encryptedExtension.length());
            }
            if (AbstractRemoteAction.flowFlag) {
                break;
            }
        }

        return name + ADDED_EXTENSION;
    }

    // First step of restoring a masked constant: a single character is masked on its own.
    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        // Only input of length one gets this extra XOR with 0x57 before unscramble.
        if (chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    // Second step: every character is unmasked with a position-dependent key.
    private static String unscramble(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters by index, so index 6 gives 6 % 5 = 1 and key
            // 57.
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        return new String(chars).intern();
    }

    static {
        // Descriptor order is: file, destination, secret key, verification key, and the delete
        // flag with default false, followed by three descriptors inherited from the base action
        // for priority, error message and logging.
        DESCRIPTORS = (new PropertyDescriptor[] {
                new PropertyDescriptor(unscramble(prepare("")), new FileField(), true, false), new PropertyDescriptor(unscramble(prepare("")), new PathField(), false, false), new PropertyDescriptor(unscramble(prepare("")), new PgpSecretKeyField(), false, false), new PropertyDescriptor(unscramble(prepare("")), new PgpPublicKeyField(), false, false), new PropertyDescriptor(unscramble(prepare("")), new BooleanField(false), false, false), ACTION_PRIORITY_DESCRIPTOR, TRIGGER_ERROR_MESSAGE_DESCRIPTOR, LOG_ACTION_DESCRIPTOR
        });
        // The order of this array matters, because createDestinationName strips the first
        // extension that matches.
        EXTENSIONS = (new String[] {
                unscramble(prepare("")), unscramble(prepare(""))
        });
        ADDED_EXTENSION = unscramble(prepare(""));
        DESCRIPTION = unscramble(prepare(""));
    }
}
