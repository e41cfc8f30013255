package com.elrorio.inet.mft.subsystems.logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** A log file of lines, rotated by size into numbered files (1 the newest) of which it keeps a number, read back oldest first. */
public class FileLog {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private final File file;

    public FileLog(File file) {
        this.file = file;
    }

    /** A file name that stands for the name alone. */
    public static String fileName(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Appends the line, rotating first when it would pass a positive maximum size; answers the rotated file, or null. */
    public synchronized File append(String line, long maxFileSize, int maxFiles) throws IOException {
        byte[] bytes = (line + '\n').getBytes(UTF8);
        File rotated = maxFileSize > 0 && file.length() > 0 && file.length() + bytes.length > maxFileSize ? rotate(maxFiles) : null;
        File folder = file.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new IOException("cannot create " + folder);
        OutputStream output = new FileOutputStream(file, true);
        try {
            output.write(bytes);
        } finally {
            output.close();
        }
        return rotated;
    }

    /** All lines, oldest first. */
    public List<String> lines() throws IOException {
        return tail(Integer.MAX_VALUE);
    }

    /** The last lines, up to the count, oldest first. */
    public synchronized List<String> tail(int count) throws IOException {
        LinkedList<String> lines = new LinkedList<String>();
        for (int i = 0; lines.size() < count && numbered(i).isFile(); i++)
            lines.addAll(0, read(numbered(i)));
        while (lines.size() > count)
            lines.removeFirst();
        return lines;
    }

    private File rotate(int maxFiles) throws IOException {
        if (maxFiles <= 0) {
            if (!file.delete())
                throw new IOException("cannot delete " + file);
            return file;
        }
        File oldest = numbered(maxFiles);
        if (oldest.exists() && !oldest.delete())
            throw new IOException("cannot delete " + oldest);
        for (int i = maxFiles - 1; i >= 0; i--) {
            if (numbered(i).exists() && !numbered(i).renameTo(numbered(i + 1)))
                throw new IOException("cannot rename " + numbered(i));
        }
        return numbered(1);
    }

    private File numbered(int number) {
        return number == 0 ? file : new File(file.getPath() + '.' + number);
    }

    static List<String> read(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                lines.add(line);
        } finally {
            reader.close();
        }
        return lines;
    }
}
