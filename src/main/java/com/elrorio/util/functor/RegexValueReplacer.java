/*
 * String transform that replaces every match of one regular expression with a fixed replacement.
 * make() chains one such step per map entry after an identity function.
 */
package com.elrorio.util.functor;

import com.elrorio.util.Guard;

import java.util.Map;
import java.util.regex.Pattern;

public class RegexValueReplacer extends UnaryFunction<String, String> {

    private final String regex;
    private final String replacement;

    /**
     * Steps run in the map's iteration order, each seeing the output of the previous one; an empty
     * map yields the identity alone.
     */
    public static UnaryFunction<String, String> make(Map<String, String> replacements) {
        UnaryFunction<String, String> result = Identity.instance();
        for (Map.Entry<String, String> e : replacements.entrySet())
            result = result.then(new RegexValueReplacer(e.getKey(), e.getValue()));
        return result;
    }

    public RegexValueReplacer(String regex, String replacement) {
        Guard.isValidString(regex);
        // Compiling here makes a bad pattern fail with PatternSyntaxException when the object is
        // built, not on first use.
        assertRegexValid(regex);
        this.regex = regex;
        Guard.notNull(replacement);
        this.replacement = replacement;
    }

    @Override
    public String evaluate(String s) {
        return s.replaceAll(regex, replacement);
    }

    private void assertRegexValid(String pattern) {
        Pattern.compile(pattern);
    }
}
