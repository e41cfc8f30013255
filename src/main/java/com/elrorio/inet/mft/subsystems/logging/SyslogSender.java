/*
 * Builds one RFC 5424 message per log record and sends it as a single UDP datagram. The message
 * holds the priority, version 1, a timestamp with zone offset, the local host name, the domain as
 * app name, nil process id, message id and structured data, then the formatted log line. All
 * messages go out over one socket opened in the constructor and released by close. The host is
 * resolved once at construction, so a name that cannot be resolved fails there.
 */
package com.elrorio.inet.mft.subsystems.logging;

import com.elrorio.inet.mft.LogRecord;
import com.elrorio.inet.mft.subsystems.audit.syslog.SyslogServiceDescriptor;
import com.elrorio.util.TextUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Sends log records as RFC 5424 syslog datagrams to the host and UDP port a descriptor names. */
class SyslogSender implements LogSink {

    private static final int DEFAULT_PORT = 514;
    private static final int MAX_APP_NAME = 48;

    private final InetAddress address;
    private final int port;
    private final int facility;
    private final String hostName;
    private final DatagramSocket socket;

    SyslogSender(SyslogServiceDescriptor descriptor) throws IOException {
        if (!TextUtil.hasText(descriptor.getHost()))
            throw new UnknownHostException("no syslog host");
        address = InetAddress.getByName(descriptor.getHost());
        // A port of 0 means the standard syslog port 514.
        port = descriptor.getPort() == 0 ? DEFAULT_PORT : descriptor.getPort();
        facility = descriptor.getFacility();
        hostName = localHostName();
        socket = new DatagramSocket();
    }

    public void write(String domainName, LogRecord record, String line) throws IOException {
        // Priority is facility × 8 + severity, where severity is 3 (error) or 6 (informational);
        // facility 16 with an error record gives 16 × 8 + 3 = 131. The XXX pattern writes the
        // offset as "Z" or in the form "+01:00".
        String message = "<" + (facility * 8 + (record.isError() ? 3 : 6)) + ">1 "
                + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(record.getDate())) + ' ' + hostName + ' '
                + printable(domainName, MAX_APP_NAME) + " - - - " + line;
        byte[] bytes = message.getBytes(FileLog.UTF8);
        socket.send(new DatagramPacket(bytes, bytes.length, address, port));
    }

    public void close() {
        socket.close();
    }

    private static String localHostName() {
        try {
            return printable(InetAddress.getLocalHost().getHostName(), 255);
        } catch (UnknownHostException e) {
            return "-";
        }
    }

    /** The name in printable ASCII without spaces, cut to the length; "-" when there is none. */
    private static String printable(String name, int length) {
        StringBuilder printable = new StringBuilder();
        // Only characters 33 to 126 are kept; spaces, control and non-ASCII characters become '_',
        // so "my host" gives "my_host". The length limit counts output characters.
        for (int i = 0; name != null && i < name.length() && printable.length() < length; i++) {
            char c = name.charAt(i);
            printable.append(c > 32 && c < 127 ? c : '_');
        }
        return printable.length() == 0 ? "-" : printable.toString();
    }
}
