/*
 * Holds a pair of ints, start and end, with value equality and a stream form written by Delegate.
 * The constructor accepts any pair and does not check their order or range.
 */
package com.elrorio.inet.util;

import com.elrorio.util.io.DataCodec;
import com.elrorio.util.io.IntStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class PortRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int start;
    private final int end;

    public PortRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null, and an instance of a subclass can compare equal.
        if (!(other instanceof PortRange)) {
            return false;
        }
        PortRange range = (PortRange) other;
        return start == range.start && end == range.end;
    }

    @Override
    public int hashCode() {
        // For example, start 21 and end 25 give 31 * 21 + 25 = 676. Equal ranges always hash
        // alike, because equals compares the same two fields.
        return 31 * start + end;
    }

    public static class Delegate implements DataCodec<PortRange> {

        public PortRange read(InputStream input) throws IOException {
            // Reads start, then end, the same order write uses; a range written by one Delegate
            // reads back equal.
            int start = IntStreams.read(input);
            int end = IntStreams.read(input);
            return new PortRange(start, end);
        }

        public void write(PortRange value, OutputStream output) throws IOException {
            IntStreams.write(value.getStart(), output);
            IntStreams.write(value.getEnd(), output);
        }
    }
}
