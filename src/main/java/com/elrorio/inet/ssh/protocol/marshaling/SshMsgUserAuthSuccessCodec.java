/*
 * Handles the user-auth success message, which has no payload: read consumes no bytes and returns
 * a fresh message, and write emits nothing.
 */
package com.elrorio.inet.ssh.protocol.marshaling;

import com.elrorio.inet.ssh.protocol.messages.Message;
import com.elrorio.inet.ssh.protocol.messages.SshMsgUserAuthSuccess;
import com.elrorio.util.io.DataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgUserAuthSuccessCodec
  implements DataCodec<Message>
{

  @Override
  public Message read(InputStream in) throws IOException {
    return new SshMsgUserAuthSuccess();
  }

  @Override
  public void write(Message msg, OutputStream out) throws IOException {
  }
}
