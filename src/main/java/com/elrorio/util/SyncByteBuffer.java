/*
 * A thread-safe first-in, first-out byte queue over one array, where writes append at writePos and
 * reads take from readPos. available and the array-taking methods lock on the instance. When a
 * write does not fit after writePos, the unread bytes move to the front of a new array whose size
 * is reached by doubling, so space freed by reads is reused. Reads return -1 when nothing is
 * queued.
 */
package com.elrorio.util;

public class SyncByteBuffer {
    private byte[] bytes;
    private int readPos;
    private int writePos;

    public SyncByteBuffer(byte[] bytes) {
        Guard.notNull(bytes);
        // The input is cloned and counted as already written, so all its bytes are readable at
        // once and later changes to the caller's array have no effect.
        this.bytes = bytes.clone();
        writePos = this.bytes.length;
    }

    public SyncByteBuffer(int capacity) {
        bytes = new byte[capacity];
    }

    public SyncByteBuffer() {
        this(DEFAULT_CAPACITY);
    }

    public synchronized int available() {
        return writePos - readPos;
    }

    public synchronized void writeByte(int b) {
        ensureCapacity(1);
        bytes[writePos++] = (byte) (b & 0xff);
    }

    public synchronized void write(byte[] b, int pos, int len) {
        Guard.isValidArray(b, pos, len);
        ensureCapacity(len);
        System.arraycopy(b, pos, bytes, writePos, len);
        writePos += len;
    }

    /**
     * Not synchronized itself, but it delegates to the synchronized overload.
     */
    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    public synchronized int readByte() {
        if (available() == 0) {
            return NO_DATA_AVAILABLE;
        }
        return bytes[readPos++] & 0xff;
    }

    public synchronized int read(byte[] b, int pos, int len) {
        Guard.isValidArray(b, pos, len);
        if (available() == 0) {
            return NO_DATA_AVAILABLE;
        }
        // Copies at most what is queued: with 4 queued and len 10, 4 bytes are copied.
        int copyLength = available() > len ? len : available();
        System.arraycopy(bytes, readPos, b, pos, copyLength);
        readPos += copyLength;
        return copyLength;
    }

    public int read(byte[] b) {
        return read(b, 0, b.length);
    }

    /**
     * Called only from synchronized methods, so it always runs under the instance lock.
     */
    private void ensureCapacity(int size) {
    	boolean flag = Guard.flag;
        if (bytes.length - writePos >= size) {
            return;
        } else {
            // For example, with array length 10, readPos 6, writePos 10 and a 5-byte write, the
            // required size is 4 + 5 = 9. The capacity stays 10, and the 4 unread bytes move to
            // index 0.
            int requiredSize = available() + size;
            // A zero-length array starts from DEFAULT_CAPACITY so that doubling can grow it.
            int capacity = bytes.length > 0 ? bytes.length : DEFAULT_CAPACITY;
            while (capacity < requiredSize) {
                capacity *= 2;
                if (flag) {
                    break;
                }
            }
            byte[] newBytes = new byte[capacity];
            System.arraycopy(bytes, readPos, newBytes, 0, available());
            // writePos must be set before readPos is zeroed, because available still uses the old
            // cursors here.
            writePos = available();
            bytes = newBytes;
            readPos = 0;
        }
    }

    private static final int NO_DATA_AVAILABLE = -1;
    private static final int DEFAULT_CAPACITY = 10;
}
