package com.elrorio.inet.util;

import java.util.BitSet;

/**
 * <p> This is an implementation of Quoted-Printable MIME encoding. This is not the complete implementation.
 * <p> For complete implementation, look at <I>Internet Message Formats RFC 2045</I>, MIME Types
 */

public class QuotedPrintable implements Codec {
    private static BitSet unsafe = null;

    static {
        unsafe = new BitSet(256);
        unsafe.set(33);
        unsafe.set(34);
        unsafe.set(35);
        unsafe.set(36);
        unsafe.set(64);
        unsafe.set(91);
        unsafe.set(92);
        unsafe.set(93);
        unsafe.set(94);
        unsafe.set(96);
        unsafe.set(123);
        unsafe.set(124);
        unsafe.set(125);
        unsafe.set(126);
    }


    private static final String[] encodedStrings = {decryptString("".toCharArray()), decryptString("".toCharArray())};

    /**
     * <p> Encodes a byte-array to a character array
     */

    public char[] encode(byte[] data) {
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] lineBreaks = encodedStrings[0].toCharArray();
        char[] buff = ((data.length == 1) ? new char[4] : new char[(int) (data.length * 4.0)]), newBuff;
        int c, i, index = 1, lineIndex = 0, e = data.length;

        for (i = 0; i < e; i++) {

            c = (char) data[i];

            // replace the line-break sequence with CRLF
            if ((c == lineBreaks[0]) && (match(data, i, lineBreaks))) {
                // whitespaces at the end of a line are encoded
                if (buff[index - 1] == ' ') {
                    buff[index - 1] = '=';
                    buff[index++] = '2';
                    buff[index++] = '0';
                }
                if (buff[index - 1] == '\t') {
                    buff[index - 1] = '=';
                    buff[index++] = '0';
                    buff[index++] = '9';
                }
                // hard break with rule #4 of quoted-printable ruleset
                buff[index++] = '\r';
                buff[index++] = '\n';
                // jump to after break
                i += lineBreaks.length - 1;
                lineIndex = index;
            } else if ((c > '~' || c < ' ') && c != '\t' || c == '=' || unsafe.get(c)) {
                // encode data
                buff[index++] = '=';
                buff[index++] = hex[(c & 0xf0) >>> 4];
                buff[index++] = hex[c & 0xf];
            } else {
                // if 1. not special or 2. not unsafe then add it as is
                buff[index++] = (char) c;
            }

            // line wrapping with rule #5 of quoted-printable ruleset
            if (index > lineIndex + 70) {
                buff[index++] = '=';
                buff[index++] = '\r';
                buff[index++] = '\n';
                lineIndex = index;
            }
            // allocate more space if needed
            if (index > buff.length - 5) {
                newBuff = new char[buff.length + 500];
                System.arraycopy(buff, 0, newBuff, 0, index);
                buff = newBuff;
            }
        }

        newBuff = new char[index - 1];
        if (newBuff.length > 0) {
            System.arraycopy(buff, 1, newBuff, 0, index - 1);
        }

        return newBuff;
    }

    /**
     * <p> Decodes an array of character to an array of byte
     */

    public byte[] decode(char[] in) throws Exception {


        byte[] buff = new byte[(int) (1.1 * in.length)];
        char[] binaryLineBreak = (System.getProperty(encodedStrings[1], "")).toCharArray();
        byte[] newBuff;
        int lineIndex = 0, index = 0, e = in.length;
        char c;

        for (int i = 0; i < e; ) {
            c = in[i++];

            // if equal sign then do next calculations
            if (c == '=') {
                // a truncated escape at the end stops decoding
                if (i >= e - 1) {
                    break;
                }
                if (in[i] != '\n' && in[i] != '\r') {
                    int high = Character.digit(in[i], 16);
                    int low = Character.digit(in[i + 1], 16);
                    if ((high | low) < 0) {
                        c = in[i++];
                    } else {
                        c = (char) ((high << 4) | low);
                        i += 2;
                    }

                    buff[index++] = (byte) c;
                } else {
                    // soft line break with rule #2, #3 of quoted-printable ruleset
                    i++;
                    if ((in[i - 1] == '\r') && (in[i] == '\n')) {
                        ++i;
                    }
                }
                lineIndex = index;
            } else if (c == '\n' || c == '\r') {
                // skip LF after CR
                if ((c == '\r') && (i < e) && (in[i] == '\n')) {
                    ++i;
                }
                // replace with the configured line break
                for (int j = 0; j < binaryLineBreak.length; j++) {
                    buff[lineIndex++] = (byte) binaryLineBreak[j];
                }
                index = lineIndex;
            } else {
                buff[index++] = (byte) c;
                // check for loose printable characters
                if ((c != ' ') && (c != '\t')) {
                    lineIndex = index;
                }
            }

            // allocate more space if needed
            if (index > buff.length - binaryLineBreak.length - 2) {
                newBuff = new byte[buff.length + 500];
                System.arraycopy(buff, 0, newBuff, 0, index);
                buff = newBuff;
            }
        }

        newBuff = new byte[index];
        System.arraycopy(buff, 0, newBuff, 0, index);

        return newBuff;
    }

    private static boolean match(byte[] data, int where, char[] what) {
        boolean match = true;
        if (data.length < where + what.length) {
            return false;
        }
        for (int i = 1; i < what.length; i++) {
            if (data[where + i] != what[i]) {
                match = false;
                break;
            }
        }
        return match;
    }

    private static String decryptString(char[] dataChars) {
        int n = dataChars.length;
        for (int i = 0; i < n; i++) {
            char c = dataChars[i];
            switch (i % 5) {
                case 0:
                    dataChars[i] = (char) (c ^ 26);
                    break;
                case 1:
                    dataChars[i] = (char) (c ^ 49);
                    break;
                case 2:
                    dataChars[i] = (char) (c ^ 25);
                    break;
                case 3:
                    dataChars[i] = (char) (c ^ 98);
                    break;
                default:
                    dataChars[i] = (char) (c ^ 71);
            }
        }
        return (new String(dataChars)).intern();
    }
}
