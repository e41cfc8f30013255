/*
 * Registers the two concrete descriptor types, local and remote, with the generic attribute-based
 * deserializer for VirtualFileDescriptor. The names they are registered under sit in a static
 * array that is filled once during class initialization. The constructor reads that array, and the
 * JVM runs the static initializer before any instance is built.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.resources.VirtualRemoteFileDescriptor;
import com.elrorio.inet.vfs.VirtualFileDescriptor;
import com.elrorio.inet.vfs.VirtualLocalFileDescriptor;

public class VirtualFileDescriptorDeserializer extends AttributeUniqueDeserializer<VirtualFileDescriptor> {
    private static final String[] registrationNames;

    static {
        // Slot 0 holds the name for the local descriptor type and slot 1 the name for the remote
        // one, and the constructor relies on this index order.
        String[] array = new String[2];
        array[0] = decode("");
        array[1] = decode("");
        registrationNames = array;
    }

    // Registration names are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        // Works on a copy of the characters and XORs each one with one of five keys chosen by its
        // index modulo 5, so the keys repeat every five characters. For example, index 7 gives 7 %
        // 5 = 2 and uses the case 2 key. An empty input yields an empty result.
        char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 33;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        // Interning returns the pooled instance, so equal names share one String object.
        return new String(charArray).intern();
    }

    public VirtualFileDescriptorDeserializer() {
        super(VirtualFileDescriptor.class);
        this.register(VirtualFileDescriptorDeserializer.registrationNames[0], VirtualLocalFileDescriptor.class);
        this.register(VirtualFileDescriptorDeserializer.registrationNames[1], VirtualRemoteFileDescriptor.class);
    }
}
