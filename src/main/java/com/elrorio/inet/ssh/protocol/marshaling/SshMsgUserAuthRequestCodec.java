package com.elrorio.inet.ssh.protocol.marshaling;

import com.elrorio.inet.ssh.protocol.messages.SshMsgUserAuthRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * RFC 4252 user auth request. The user name, service name and method name are common to every
 * method; a {@link MethodCodec} handles the fields that follow the method name.
 */
public class SshMsgUserAuthRequestCodec
{

  /**
   * Reads and writes the method specific fields only. The common fields have already been read
   * (and are handed to read) or are written by the caller.
   */
  public interface MethodCodec
  {

    SshMsgUserAuthRequest read(InputStream in, String userName, String serviceName)
      throws IOException;

    void write(SshMsgUserAuthRequest message, OutputStream out)
      throws IOException;
  }
}
