package com.elrorio.inet.mft;

import com.elrorio.util.Clock;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

/**
 * The latest lines a domain logged, each with the time it was written.
 */
public class DomainLog {

    private static final int CAPACITY = 1000;

    private final Deque<Line> lines = new ArrayDeque<Line>();
    private volatile Listener listener;

    public void log(String message) {
        long now = Clock.currentTimeMillis();
        synchronized (this) {
            lines.addLast(new Line(now, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)) + ' ' + message + '\n'));
            if (lines.size() > CAPACITY)
                lines.removeFirst();
        }
        Listener current = listener;
        if (current != null)
            current.logged(message);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The lines written at or after the time, oldest first. */
    public synchronized String since(long time) {
        StringBuilder text = new StringBuilder();
        for (Line line : lines) {
            if (line.time >= time)
                text.append(line.text);
        }
        return text.toString();
    }

    private static final class Line {
        private final long time;
        private final String text;

        private Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    /** Hears each line as it is logged. */
    public interface Listener {
        void logged(String message);
    }
}
