package com.elrorio.inet.ssh.protocol.messages;

/**
 * SSH_MSG_USERAUTH_SUCCESS (RFC 4252); it carries no fields.
 */
public class SshMsgUserAuthSuccess
  extends Message
{
}
