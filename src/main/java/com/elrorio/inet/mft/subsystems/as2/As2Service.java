package com.elrorio.inet.mft.subsystems.as2;

import java.util.List;

/**
 * The AS2 messages each domain has sent and received.
 */
public interface As2Service {

    List<AS2MessageInfo> messageInfos(String domainName) throws Exception;

    AS2MessageRecord message(String domainName, String messageId) throws Exception;

    void deleteMessages(String domainName, String... messageIds) throws Exception;

    void resendMessage(String domainName, String messageId) throws Exception;
}
