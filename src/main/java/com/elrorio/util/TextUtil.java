/*
 * Static string helpers: tokenizing by a set of delimiter characters, with or without quoting,
 * joining arrays and collections, prefix and suffix trimming, literal replacement, charset
 * conversion that turns checked encoding exceptions into unchecked ones, fixed-width chunking, and
 * parsing with fallback defaults. The methods keep no state between calls. The only value shared
 * between them is the message built once by the class initializer, which splitQuoted passes to
 * Guard.isTrue.
 */
package com.elrorio.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TextUtil {

    public static int counter;

    private static final String assertMessage;

    // decodes the message reported when a quote character is also a delimiter
    static {
        // Each character is XORed with a five-value key chosen by position, and the result is
        // interned.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] ^= key;
        }
        assertMessage = new String(chars).intern();
    }

    /**
     * Each pass collects characters up to the next delimiter, emits that token and then skips
     * exactly one character, so split("a,,b", ",", false) gives [a, b] and true gives [a, , b]; a
     * trailing delimiter adds no empty token, since "a," gives [a].
     */
    public static String[] split(String source, String delimiters, boolean allowEmptyTokens) {
        Guard.notNull(source);
        List<String> result = new ArrayList<String>();
        int position = 0;
        StringBuffer buf = new StringBuffer();
        while (position < source.length()) {
            while (position < source.length()) {
                if (delimiters.indexOf(source.charAt(position)) < 0) {
                    buf.append(source.charAt(position));
                    position++;
                } else {
                    break;
                }
            }

            String part = buf.toString();
            buf.setLength(0);
            if (part.length() > 0 || allowEmptyTokens)
                result.add(part);
            position++;
        }

        return result.toArray(new String[result.size()]);
    }


    /**
     * The quote character opens a section in which delimiters count as text, and the escape
     * character closes it; neither is copied. With both set to ' the input "a,'b,c'" splits on ','
     * into [a, b,c].
     */
    public static String[] splitQuoted(String s, String delimiters, char quote, char escape, boolean allowNullFragments) {
        // The quote and escape characters must not also be delimiters, or the delimiter branch
        // would take them first.
        Guard.isTrue(delimiters.indexOf(quote) < 0 && delimiters.indexOf(escape) < 0, assertMessage);

        List<String> fragments = new ArrayList<String>();
        boolean withinQuotes = false;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0, limit = s.length(); i < limit; i++) {
            if (delimiters.indexOf(s.charAt(i)) >= 0 && !withinQuotes) {
                if (buffer.length() > 0 || allowNullFragments) {
                    fragments.add(buffer.toString());
                }

                buffer.setLength(0);
            } else if (s.charAt(i) == quote && !withinQuotes) {
                withinQuotes = true;
            } else if (s.charAt(i) == escape && withinQuotes) {
                withinQuotes = false;
            } else {
                buffer.append(s.charAt(i));
            }
        }

        // Emits the last fragment, so with allowNullFragments an empty input gives one empty
        // string.
        if (buffer.length() > 0 || allowNullFragments) {
            fragments.add(buffer.toString());
        }

        return fragments.toArray(new String[fragments.size()]);
    }

    
    /**
     * Skips runs of delimiters, then reads either a quoted fragment or an unquoted run up to the
     * next delimiter; with space delimiters and double quotes, a  "b ""c""" d gives [a, b "c", d].
     */
    public static String[] splitBetween(String s, String delimiters, String startQuote, String endQuote) {
        List<String> fragments = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        int limit = s.length();


        fillLoop:
        for (;;) {

            while (i < s.length()) {
                if (delimiters.indexOf(s.charAt(i)) >= 0) {
                    i++;
                } else {
                    break;
                }
            }

            if (i >= limit)
                break;

            // The do-while(false) gives a block that break can leave, which leads to adding the
            // unquoted fragment below.
            do {

                if (startQuote.indexOf(s.charAt(i)) != -1) {
                    i++;
                    // An unterminated quote takes the rest of the string as its fragment.
                    while (i < limit) {
                        if (endQuote.indexOf(s.charAt(i)) != -1) {
                            // a doubled closing quote stands for one literal quote character
                            if (i >= limit - 1 || endQuote.indexOf(s.charAt(i + 1)) == -1) {
                                break;
                            }
                            i++;
                        }
                        buffer.append(s.charAt(i));
                        i++;
                    }

                    fragments.add(buffer.toString());

                    buffer.setLength(0);

                    // Skips the closing quote without requiring a delimiter after it, so "a"b
                    // gives [a, b].
                    i++;
                    continue fillLoop;
                }

                while (i < s.length()) {
                    if (delimiters.indexOf(s.charAt(i)) >= 0) {
                        break;
                    }
                    buffer.append(s.charAt(i));
                    i++;
                }
                break;
            }
            while (false);


            fragments.add(buffer.toString());


            buffer.setLength(0);
            i++;
        }

        return fragments.toArray(new String[fragments.size()]);
    }

    /**
     * A null array gives an empty string, and null elements are appended as the text "null".
     */
    public static String join(String delimiter, String... parts) {
        if (parts == null) {
            return "";
        }

        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < parts.length; ++i) {
            if (i > 0) {
                buff.append(delimiter);
            }
            buff.append(parts[i]);
        }

        return buff.toString();
	}


	public static String join(String separator, Collection collection) {
		if (collection == null) {
			return "";
		}

		int pos = 0;
		StringBuffer buffer = new StringBuffer();
		for (Object element : collection) {
			if (pos > 0) {
				buffer.append(separator);
			}
			buffer.append(element);
			pos++;
		}

		return buffer.toString();
	}

    /**
     * Returns the whole string when it contains none of the delimiter characters.
     */
    public static String prefixUntilAny(String s, String delimset) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            if (delimset.indexOf(s.charAt(i)) >= 0) {
                break;
            }
            buf.append(s.charAt(i));
        }
        return buf.toString();
    }

    public static String substringBefore(String s, char delim) {
        int index = s.indexOf(delim);
        return index >= 0 ? s.substring(0, index) : s;
    }

    /**
     * The suffix is tested on the string after the prefix is removed, so stripAffixes("ab", "ab",
     * "b") gives an empty string.
     */
    public static String stripAffixes(String source, String prefix, String suffix) {
        Guard.notNull(source);
        String result = source;
        if (result.startsWith(prefix)) {
            result = source.substring(prefix.length());
        }

        if (result.endsWith(suffix)) {
            result = result.substring(0, result.length() - suffix.length());
        }

        return result;
    }

    /**
     * Replaces literal matches (not regular expressions) from left to right without overlaps, so
     * replaceAll("aaa", "aa", "b") gives "ba".
     */
    public static String replaceAll(String input, String find, String replace) {
        int pos;
        String rest = input;
        StringBuffer result = new StringBuffer();
        while ((pos = rest.indexOf(find)) >= 0) {
            result.append(rest.substring(0, pos));
            result.append(replace);
            pos = pos + find.length();
            rest = pos < rest.length() ? rest.substring(pos) : "";
        }

        result.append(rest);

        return result.toString();
    }

    public static boolean hasText(String string) {
        return string != null && string.trim().length() != 0;
    }

    public static byte[] getBytes(String text, String encoding) {
        try {
            return text.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // The unchecked exception carries only the message of the encoding failure.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] joinToBytes(String[] lines, String delimiter, String encoding) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lines.length; ++i) {
            if (i > 0) {
                buffer.append(delimiter);
            }
            buffer.append(lines[i]);
        }
        return getBytes(buffer.toString(), encoding);
    }

    public static String decode(byte[] bytes, String encoding) {
        try {
            return new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public static String decodeRange(byte[] array, int start, int length, String encoding) {
        try {
            // Only encoding failures are converted; an invalid start or length throws its own
            // exception.
            return new String(array, start, length, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Inserts the delimiter after every maxWidth characters except at the end, then always adds
     * one, so chunk("abcde", "|", 2) gives "ab|cd|e|"; empty text gives just the delimiter.
     */
    public static String chunk(String text, String delimiter, int maxWidth) {
        StringBuffer result = new StringBuffer();
        for (int pos = 0; pos < text.length(); ++pos) {
            result.append(text.charAt(pos));
            if ((pos + 1) % maxWidth == 0 && pos + 1 < text.length()) {
                result.append(delimiter);
            }
        }
        result.append(delimiter);
        return result.toString();
    }

    /**
     * Any parse failure, null text included, gives the default instead of an exception.
     */
    public static Integer parseIntegerOr(String text, Integer defaultValue) {
        try {
            return Integer.valueOf(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static Long parseLongOr(String text, Long defaultValue) {
        try {
            return Long.valueOf(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static Boolean parseBooleanOr(String text, Boolean defaultValue) {
        try {
            // Only "true" or "false", in any case, is parsed; anything else, such as "yes", gives
            // the default.
            if (!Boolean.parseBoolean(text) && !Boolean.FALSE.toString().equalsIgnoreCase(text)) {
                return defaultValue;
            }
            return Boolean.valueOf(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private TextUtil() {
    }
}
