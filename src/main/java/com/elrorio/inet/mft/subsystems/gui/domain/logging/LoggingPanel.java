package com.elrorio.inet.mft.subsystems.gui.domain.logging;

import com.elrorio.inet.mft.subsystems.gui.SegmentBuffer;
import com.elrorio.util.Guard;

/** Shows the log buffer of a domain in the logging tab of the domain window. */
public class LoggingPanel {

    private final LogSource source;
    private SegmentBuffer buffer;

    public LoggingPanel(LogSource source) {
        Guard.notNull(source);
        this.source = source;
    }

    public void setBuffer(SegmentBuffer buffer) {
        this.buffer = buffer;
        refresh();
    }

    public void refresh() {
        source.setText(buffer != null ? buffer.getRecent(Integer.MAX_VALUE) : "");
    }

    public void clear() {
        buffer = null;
        refresh();
    }
}
