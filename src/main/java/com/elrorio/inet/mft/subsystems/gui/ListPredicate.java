/*
 * Tests whether a name belongs to a fixed collection of strings and filters arrays of names down
 * to the members of that collection. Two shared collections are built once at class load from
 * encoded constants, restored by passing each through unpack and then decode. The reserved
 * collection is the union of its own entries and the default domain names. The factory methods
 * wrap one of these collections, and the constructor accepts any caller collection.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.util.Guard;
import com.elrorio.util.Lists;
import com.elrorio.util.ProcedureUtil;
import com.elrorio.util.functor.UnaryPredicate;

import java.util.Collection;

/**
 * Container for predicate that evaluates given name selected from predefined collections of values.
 */
public class ListPredicate extends UnaryPredicate<String> implements NameFilter {

    /**
     * Shared by every filter from createDefault and included again in RESERVED_NAMES; it must stay
     * declared above RESERVED_NAMES, because static initializers run in textual order and a later
     * field would still be null here.
     */
    private static final Collection<String> DEFAULT_DOMAIN_NAMES = Lists.newList(new String[]{
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack("")),
            decode(unpack(""))
    });

    /**
     * Holds the union of its own eight entries and DEFAULT_DOMAIN_NAMES, so any name the default
     * filter accepts is also accepted by the reserved filter.
     */
    private static final Collection<String> RESERVED_NAMES = Lists.union(new Collection[]{
            Lists.newList(new String[]{
                    decode(unpack("")),
                    decode(unpack("")),
                    decode(unpack("")),
                    decode(unpack("")),
                    decode(unpack("")),
                    decode(unpack("")),
                    decode(unpack("")),
                    decode(unpack(""))
            }),
            DEFAULT_DOMAIN_NAMES
    });

    /**
     * Every returned filter shares the same static collection instead of a new copy.
     */
    public static NameFilter createDefault() {
        return new ListPredicate(DEFAULT_DOMAIN_NAMES);
    }

    public static NameFilter createReserved() {
        return new ListPredicate(RESERVED_NAMES);
    }

    /**
     * Kept exactly as passed in, so later changes to the caller's collection change what this
     * predicate accepts.
     */
    private final Collection<String> values;

    public ListPredicate(Collection<String> values) {
        Guard.notNull(values);
        this.values = values;
    }

    @Override
    public boolean evaluate(String value) {
        // Membership follows the collection's own contains rule, which for the static lists is
        // string equality.
        return values.contains(value);
    }

    public String[] filter(String...values) {
        // Keeps only the arguments for which evaluate returns true, then converts the selection
        // into a String array.
        return ProcedureUtil.toArray(ProcedureUtil.select(values, this), String.class);
    }

    // First step of restoring an encoded string constant: single characters are masked separately.
    private static char[] unpack(String value) {
        // toCharArray gives a fresh array, so the in-place masking here and in decode never
        // touches the constant itself.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            // Only one-character values get this extra mask; decode then masks index 0 again, so a
            // single character ends up XORed twice.
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    // Second step of restoring an encoded string constant: each character is masked by its position.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles with period five, so index 7 gives 7 % 5 = 2 and uses mask 3, while
            // index 5 wraps back to 110.
            switch (i % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 27;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical pooled instance, so equal restored names share one
        // String object.
        return new String(chars).intern();
    }
}
