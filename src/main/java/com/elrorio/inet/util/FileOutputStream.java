/*
 * Writes a file from a given byte offset through a RandomAccessFile opened with a mode built once
 * in the static initializer. The constructor cuts the file to that offset, so later writes replace
 * everything after it.
 */
package com.elrorio.inet.util;

import com.elrorio.util.Guard;
import com.elrorio.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileOutputStream
        extends OutputStream
{
    protected final RandomAccessFile file;
    /**
     * Set by the static initializer, which runs before any constructor can read it.
     */
    private static final String mode;

    public FileOutputStream(String file, long startPos)
            throws IOException
    {
        this(new File(file), startPos);
    }

    public FileOutputStream(File file, long startPos)
            throws IOException
    {
        Guard.notNull(file);

        this.file = new RandomAccessFile(file, mode);
        try
        {
            this.file.seek(startPos);
            // setLength(startPos) drops any content past the offset, or extends the file if the
            // offset lies beyond its end. For example, a 100-byte file opened at 40 becomes 40
            // bytes long, and the next write lands at byte 40.
            this.file.setLength(startPos);
        }
        catch (IOException e)
        {
            // Closing before rethrowing keeps a failed seek or resize from leaving the file open.
            close();
            throw e;
        }
    }

    @Override
    public void close()
    {
        IoUtils.closeQuietly(this.file);
    }

    @Override
    public void write(int b)
            throws IOException
    {
        this.file.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len)
            throws IOException
    {
        this.file.write(b, off, len);
    }

    // Unmasks the file mode constant with a repeating five-value key.
    static
    {
        char[] dst = "".toCharArray();
        int x = 0;
        while (x < dst.length)
        {
            int key = 0;
            switch (x % 5)
            {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 100;
            }

            dst[x] = ((char)(dst[x] ^ key));
            ++x;
        }
        mode = new String(dst).intern();
    }
}
