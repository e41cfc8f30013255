/*
 * Deserializes a file operation rule, choosing RegularExpressionFileOperationRule when the JSON
 * object has the field named by typeKey. No default class is registered, so an object without that
 * field deserializes to null.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.marshaling;

import com.elrorio.inet.mft.FileOperationRule;
import com.elrorio.inet.mft.RegularExpressionFileOperationRule;

public class FileOperationRuleDeserializer extends AttributeUniqueDeserializer<FileOperationRule> {

    /**
     * Set by the static initializer, which runs at class initialisation and therefore before the
     * constructor registers the value.
     */
    private static final String typeKey;

    public FileOperationRuleDeserializer() {
        super(FileOperationRule.class);
        register(typeKey, RegularExpressionFileOperationRule.class);
    }

    static {
        // XOR-decodes the obfuscated attribute name in place
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five constants, picked by its index modulo 5 so the
        // constants repeat in a cycle. The result is interned.
        int index = 0;
        while (index < chars.length) {
            switch (index % 5) {
                case 0:
                    chars[index] = (char) (chars[index] ^ 28);
                    break;
                case 1:
                    chars[index] = (char) (chars[index] ^ 4);
                    break;
                case 2:
                    chars[index] = (char) (chars[index] ^ 59);
                    break;
                case 3:
                    chars[index] = (char) (chars[index] ^ 63);
                    break;
                default:
                    chars[index] = (char) (chars[index] ^ 1);
                    break;
            }
            index++;
        }
        typeKey = new String(chars).intern();
    }

}
