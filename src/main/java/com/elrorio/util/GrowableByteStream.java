/*
 * An in-memory ReadableStream backed by one byte array, with separate read and write cursors.
 * Writes append at writePos and enlarge the array when needed, while reads consume bytes from
 * readPos up to writePos. available is the count of written bytes not yet read, and size is the
 * total written. seek moves only the read cursor, and reset rewinds both cursors without clearing
 * or shrinking the array. close drops the array, after which the read and write methods throw
 * IOException.
 */
package com.elrorio.util;

import java.io.IOException;

public class GrowableByteStream
    implements ReadableStream
{

    /**
     * Holds the written bytes at indexes 0 up to writePos; null once close has run.
     */
    private byte[] buffer;
    /**
     * Index of the next byte to read. Clamping in the read methods keeps it at or below writePos.
     */
    private int readPos;
    /**
     * Count of bytes written, which is also the index where the next write lands.
     */
    private int writePos;
    public static boolean enabled;

    public GrowableByteStream(int capacity)
    {
        // The array starts at the given length and is enlarged on demand by the write methods.
        buffer = new byte[capacity];
    }

    public GrowableByteStream()
    {
        this(1024);
    }

    public int read()
        throws IOException
    {
        ensureOpen();
        // Returns -1 once every written byte has been read. The 0xff mask keeps data values in
        // 0..255.
        return available() > 0L ? buffer[readPos++] & 0xff : -1;
    }

    public int read(byte data[])
        throws IOException
    {
        return read(data, 0, data.length);
    }

    public int read(byte data[], int off, int len)
        throws IOException
    {
        boolean flag = enabled;
        ensureOpen();
        int available = (int)available();
        // Clamps len to the bytes on hand: with 10 written, 4 read and len 8, 6 bytes are copied.
        len = len <= available ? len : available;
        System.arraycopy(buffer, readPos, data, off, len);
        readPos += len;
        // When nothing was available the copy moved zero bytes, so -1 reports the end of data
        // instead of 0.
        int result = available > 0 ? len : -1;
        if (flag)
            Guard.flag = !Guard.flag;
        return result;
    }

    public long available()
    {
        return writePos - readPos;
    }

    public long position()
    {
        return readPos;
    }

    public void seek(long position)
    {
        // Passes the range 0 to writePos - 1 to Guard.inRangeInclusive, so after five writes the
        // bounds are 0..4. The message comes from entry 0 of the decoded table.
        Guard.inRangeInclusive(position, 0L, writePos - 1, strings[0x00]);
        readPos = (int)position;
    }

    public void write(int b)
        throws IOException
    {
        ensureOpen();
        // A full array is doubled in length before the single byte is stored.
        if (remaining() == 0)
            grow(buffer.length);
        buffer[writePos++] = (byte)b;
    }

    public void write(byte data[])
        throws IOException
    {
        write(data, 0, data.length);
    }

    public void write(byte data[], int off, int len)
        throws IOException
    {
        boolean flag = enabled;
        ensureOpen();
        // Grows by exactly the shortfall: with 3 slots free and len 10, the array gains 7 bytes
        // and is exactly full after the copy.
        if (remaining() < len)
            grow(len - remaining());
        System.arraycopy(data, off, buffer, writePos, len);
        writePos += len;
        if (Guard.flag)
            enabled = !flag;
    }

    public long size()
    {
        return writePos;
    }

    public void reset()
    {
        // Old bytes stay in the array and are overwritten by later writes, and the capacity is
        // kept.
        writePos = 0;
        readPos = 0;
    }

    public void close()
    {
        buffer = null;
    }

    private int remaining()
    {
        // Counts only the free slots after writePos; space before readPos is never reclaimed.
        return buffer.length - writePos;
    }

    private void grow(int size)
    {
        // Copies the whole old array, including bytes already read, so both cursors stay valid
        // after the array grows.
        byte newBuffer[] = new byte[buffer.length + size];
        System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
        buffer = newBuffer;
    }

    private void ensureOpen()
        throws IOException
    {
        // close sets the buffer to null, and this check is what makes later reads and writes fail.
        if (buffer == null)
            throw new IOException(strings[0x01]);
        else
            return;
    }

    /**
     * Entry 0 is the seek range message and entry 1 the message for use after close.
     */
    private static final String strings[];

    // Decodes the XOR-encoded string table.
    static
    {
        String decoded[] = new String[0x02];
        char chars[] = "".toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        decoded[0x00] = (new String(chars)).intern();

        chars = "".toCharArray();
        i = 0;
        while (i < chars.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        decoded[0x01] = (new String(chars)).intern();
        strings = decoded;
    }
}
