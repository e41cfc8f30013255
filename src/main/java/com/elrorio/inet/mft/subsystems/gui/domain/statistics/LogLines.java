/*
 * Counts newline characters and adds one for a last line with no newline at its end.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.statistics;

/** Counts the lines of a piece of log text. */
final class LogLines {

    static int count(String log) {
        if (log == null || log.length() == 0) {
            return 0;
        }
        int lines = 0;
        for (int i = 0; i < log.length(); i++) {
            if (log.charAt(i) == '\n') {
                lines++;
            }
        }
        // For example "a\nb" has one newline and ends in 'b', giving 2; "a\nb\n" gives 2.
        return log.charAt(log.length() - 1) == '\n' ? lines : lines + 1;
    }

    private LogLines() {
    }
}
