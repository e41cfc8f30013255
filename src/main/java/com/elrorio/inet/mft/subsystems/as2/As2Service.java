package com.elrorio.inet.mft.subsystems.as2;

import com.elrorio.inet.mft.TradingPartner;

import java.io.File;
import java.util.List;

/**
 * The AS2 messages each domain has sent and received.
 */
public interface As2Service {

    List<AS2MessageInfo> messageInfos(String domainName) throws Exception;

    AS2MessageRecord message(String domainName, String messageId) throws Exception;

    void deleteMessages(String domainName, String... messageIds) throws Exception;

    void resendMessage(String domainName, String messageId) throws Exception;

    /** Sends the file to the AS2 partner, records the message and answers its record's id. */
    String send(String domainName, TradingPartner partner, File file) throws Exception;
}
