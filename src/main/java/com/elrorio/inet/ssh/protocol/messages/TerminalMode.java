package com.elrorio.inet.ssh.protocol.messages;

/**
 * One encoded terminal mode (RFC 4254 section 8): an opcode byte and its uint32 argument.
 */
public class TerminalMode
{

  public final int opcode;
  public final int value;


  public TerminalMode(int opcode, int value) {
    this.opcode = opcode;
    this.value = value;
  }
}
