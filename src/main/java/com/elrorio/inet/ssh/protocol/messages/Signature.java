package com.elrorio.inet.ssh.protocol.messages;

/**
 * An SSH signature (RFC 4253 section 6.6): the signature format name and the format specific blob.
 */
public class Signature
{

  public final String format;
  public final byte[] blob;


  public Signature(String format, byte[] blob) {
    this.format = format;
    this.blob = blob;
  }
}
