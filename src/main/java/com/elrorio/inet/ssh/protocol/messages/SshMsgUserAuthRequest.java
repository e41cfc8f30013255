package com.elrorio.inet.ssh.protocol.messages;

/**
 * SSH_MSG_USERAUTH_REQUEST (RFC 4252). Subclasses add the fields of each method.
 */
public abstract class SshMsgUserAuthRequest
  extends Message
{

  public final String userName;
  public final String serviceName;


  protected SshMsgUserAuthRequest(String userName, String serviceName) {
    this.userName = userName;
    this.serviceName = serviceName;
  }
}
