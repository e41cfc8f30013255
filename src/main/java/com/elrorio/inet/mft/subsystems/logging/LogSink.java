package com.elrorio.inet.mft.subsystems.logging;

import com.elrorio.inet.mft.LogRecord;

/** Where a domain's log records go besides its log file. */
interface LogSink {

    void write(String domainName, LogRecord record, String line) throws Exception;

    void close();
}
