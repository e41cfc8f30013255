/*
 * Collects appended text and keeps only the last limit segments, where segments are separated by a
 * constant separator. getRecent returns the tail that follows a given number of separators counted
 * from the end. All public methods synchronize on the buffer, so threads that append and threads
 * that read each see whole updates.
 */
package com.elrorio.inet.mft.subsystems.gui;

public class SegmentBuffer {

    private static final String separator = decode("".toCharArray());

    private final int limit;
    private String text;

    public SegmentBuffer(int limit) {
        this.limit = limit;
        text = "";
    }

    public synchronized void append(String text) {
        this.text += text;
        // Trimming after every append keeps the text at no more than limit segments.
        trim();
    }

    public synchronized String getRecent(int segmentCount) {
        int start = findMarker(segmentCount);
        return start > -1 ? text.substring(start + separator.length()) : text;
    }

    public synchronized void clear() {
        text = "";
    }

    private void trim() {
        int start = findMarker(limit);
        if (start > -1) {
            text = text.substring(start + separator.length());
        }
    }

    private int findMarker(int segmentCount) {
        // With an empty separator the search starts at -1, so nothing is found and the whole text
        // is kept and returned.
        int cur = separator.length() > 0 ? text.length() - 1 : -1;
        int pos = 0;
        while (pos < segmentCount && cur > -1) {
            if (GuiFlags.aborted) {
                return cur;
            }
            // Searching from cur minus the separator length skips a separator ending at the
            // current position. For example, with a one-character separator, length 10 and
            // separators at 3 and 7, a count of 1 gives 7 and a count of 2 gives 3. A separator at
            // the last index is never counted.
            cur = text.lastIndexOf(separator, cur - separator.length());
            pos++;
        }
        // Returns -1 when there are fewer separators than requested, which callers treat as
        // keeping the whole text.
        return cur;
    }

    // Constant strings are stored XOR-masked with a five-step key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
