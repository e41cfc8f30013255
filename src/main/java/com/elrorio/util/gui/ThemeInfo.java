/*
 * Holds an immutable pair of theme name and class name with value semantics, where equals and
 * hashCode use both fields. toString frames the two values with string parts that decode builds
 * once at class load by XORing each character with a key chosen by its position.
 */
package com.elrorio.util.gui;

import com.elrorio.util.Guard;

public class ThemeInfo {

    private static final String[] TO_STRING_PARTS = { decode(""), decode("") };

    public final String name;
    public final String className;

    public ThemeInfo(String name, String className) {
        Guard.isValidString(name);
        Guard.notNull(className);

        this.name = name;
        this.className = className;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain ThemeInfo.
        if (o == null || getClass() != o.getClass()) return false;

        ThemeInfo other = (ThemeInfo) o;

        return name.equals(other.name) && className.equals(other.className);
    }

    public int hashCode() {
        // For example, a name hash of 1 and a class name hash of 2 give 29 + 2 = 31, and large
        // hashes wrap around in int arithmetic.
        int result = 29 * name.hashCode();

        return result + className.hashCode();
    }

    public String toString() {
        return TO_STRING_PARTS[0]+name+'\''+TO_STRING_PARTS[1]+className+'\''+'}';
    }

    // Undoes the XOR masking of the stored string literals
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five, so index 7 uses 7 % 5 = 2 and key 96.
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
