package com.elrorio.inet.ssh.protocol.messages;

import java.security.PublicKey;

/**
 * User auth request of the "publickey" method with a signature proving possession of the key.
 */
public class SshMsgUserAuthRequestPublicKeySignature
  extends SshMsgUserAuthRequestPublicKey
{

  public final Signature signature;


  public SshMsgUserAuthRequestPublicKeySignature(String userName, String serviceName, String publicKeyAlgorithm,
                                                 PublicKey publicKey, Signature signature) {
    super(userName, serviceName, publicKeyAlgorithm, publicKey);
    this.signature = signature;
  }
}
