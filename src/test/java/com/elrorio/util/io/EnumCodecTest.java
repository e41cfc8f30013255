/*
 * Checks that EnumCodec reads back an enum constant that has its own body, and that a record cut
 * short makes ByteArrayStreams.read throw EOFException.
 */
package com.elrorio.util.io;

import org.junit.Test;

import java.io.EOFException;
import java.util.Arrays;

import static org.junit.Assert.assertSame;

public class EnumCodecTest {

    enum Mode {
        PLAIN,
        /**
         * The body makes GUARDED's runtime class an anonymous subclass of Mode, and its toString
         * differs from its name.
         */
        GUARDED {
            @Override
            public String toString() {
                return "guarded";
            }
        }
    }

    @Test
    public void aConstantWithABodyReadsBack() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new EnumCodec().write(Mode.GUARDED, out);
        assertSame(Mode.GUARDED, new EnumCodec().read(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test(expected = EOFException.class)
    public void aTruncatedRecordIsAnEndOfStream() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringStreams.write("truncated", "UTF-8", out);
        // Keeps all but the last two of the bytes written, taken from the stream's buffer up to
        // its count.
        ByteArrayStreams.read(new ByteArrayInputStream(Arrays.copyOf(out.getBuffer(), out.getCount() - 2)));
    }
}
