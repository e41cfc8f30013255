package com.elrorio.inet.ssh.protocol.messages;

import java.security.PublicKey;

/**
 * User auth request of the "publickey" method without a signature: the client asks whether the
 * key would be acceptable.
 */
public class SshMsgUserAuthRequestPublicKey
  extends SshMsgUserAuthRequest
{

  public final String publicKeyAlgorithm;
  public final PublicKey publicKey;


  public SshMsgUserAuthRequestPublicKey(String userName, String serviceName, String publicKeyAlgorithm,
                                        PublicKey publicKey) {
    super(userName, serviceName);
    this.publicKeyAlgorithm = publicKeyAlgorithm;
    this.publicKey = publicKey;
  }
}
