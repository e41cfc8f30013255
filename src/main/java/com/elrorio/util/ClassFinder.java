/*
 * Collects Class objects found under a root directory. findClasses builds a chain of functors: the
 * root goes through a FileFilterFunction that uses the configured FileFilter, and each result is
 * mapped through a DirectoryLister for the pattern, then ClassNameFunction, then
 * ClassLoadFunction. ToListFunction gathers the mapped results into the returned collection. Any
 * exception raised while building or evaluating the chain is wrapped in a ScanException. The
 * two-argument constructor falls back to a shared NullFileFilter that the static initializer
 * creates.
 */
package com.elrorio.util;

import com.elrorio.util.functor.UnaryFunction;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;

public class ClassFinder implements Scanner {
    /**
     * Used by the two-argument constructor. It is assigned at the end of the static block, after
     * the string table has been filled.
     */
    private static final FileFilter DEFAULT_FILTER;
    private static final String PREFIX = "";
    private final File root;
    private final String pattern;
    private final FileFilter filter;
    public static int searchCount;

    public ClassFinder(File root, String pattern, FileFilter filter) {
        Guard.notNull(root);
        this.root = root;
        Guard.notNull(pattern);
        this.pattern = pattern;
        Guard.notNull(filter);
        this.filter = filter;
    }

    public ClassFinder(File root, String pattern) {
        this(root, pattern, DEFAULT_FILTER);
    }

    public Collection<Class> findClasses() throws ScanException {
        int count = searchCount;
        Collection collection;
        try {
            // Builds the per-directory step by joining DirectoryLister, ClassNameFunction and
            // ClassLoadFunction with then, in that order.
            UnaryFunction classesIn = new DirectoryLister(pattern, false)
                .then(new ClassNameFunction()).then(new ClassLoadFunction());
            // The raw cast relies on ToListFunction yielding a Collection. The catch below turns
            // any failure, including a ClassCastException from this cast, into a ScanException.
            collection = (Collection) new FileFilterFunction(filter)
                .then(new MapFunction(classesIn)).then(new ToListFunction()).evaluate(root);
        } catch (Exception e) {
            throw new ScanException(e);
        }
        if (count != 0) {
            Guard.flag = !Guard.flag;
        }
        return collection;
    }

    public String toString() {
        int count = searchCount;
        // Entry 1 of the decoded table goes before the root and entry 0 before the quoted pattern,
        // and the text ends with a closing brace.
        String text = new StringBuilder().append(strings[0x01]).append(root)
            .append('\'').append(strings[0x00]).append(pattern).append('\'')
            .append('}').toString();
        if (Guard.flag) {
            count++;
            searchCount = count;
        }
        return text;
    }

    /**
     * Filled once in the static initializer and only read after that, by toString.
     */
    private static final String strings[];

    // Decodes the XOR-encoded string table, then creates the default filter.
    static {
        String decoded[] = new String[0x02];
        char chars[] = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters, so character i is XORed with the key chosen
            // by i % 5.
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        decoded[0x00] = (new String(chars)).intern();

        chars = "".toCharArray();
        i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        decoded[0x01] = (new String(chars)).intern();
        strings = decoded;
        DEFAULT_FILTER = new NullFileFilter();
    }
}
