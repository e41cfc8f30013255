/*
 * Packs a list of terminal modes into one length-prefixed string. Each mode is one opcode byte
 * followed by a uint32 value, and opcode 0 ends the list. The class has only static methods.
 */
package com.elrorio.inet.ssh.protocol.marshaling;

import com.elrorio.inet.ssh.protocol.marshaling.primitive.StringCodec;
import com.elrorio.inet.ssh.protocol.marshaling.primitive.Uint32Codec;
import com.elrorio.inet.ssh.protocol.messages.TerminalMode;
import com.elrorio.util.io.ByteArrayInputStream;
import com.elrorio.util.io.ByteArrayOutputStream;
import com.elrorio.util.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

public class TerminalModesCodec
{

  /**
   * readValue stops at the first 0 opcode, so a mode with opcode 0, and any mode after it, would
   * not be read back.
   */
  private static final byte END_OPCODE = 0;


  public static List<TerminalMode> readValue(InputStream in)
    throws IOException {
    byte[] value = StringCodec.readValue(in);
    InputStream modesIn = new ByteArrayInputStream(value);
    List<TerminalMode> list = new LinkedList<>();

    TerminalMode mode;
    while ((mode = readMode(modesIn)) != null) {
      list.add(mode);
    }

    return list;
  }

  public static void writeValue(List<TerminalMode> list, OutputStream out)
    throws IOException {
    ByteArrayOutputStream temp = new ByteArrayOutputStream();
    for (TerminalMode mode : list) {
      writeMode(mode, temp);
    }

    // The terminator is written even for an empty list, which gives a one-byte string holding just
    // 0.
    ByteStreams.writeByte(END_OPCODE, temp);

    StringCodec.writeValue(temp.getBuffer(), 0, temp.getCount(), out);
  }

  private static TerminalMode readMode(InputStream in)
    throws IOException {
    // Masking turns the signed byte into the range 0 to 255, so byte -128 becomes opcode 128.
    int opcode = ByteStreams.readByte(in) & 0xff;

    if (opcode == END_OPCODE) {
      return null;
    }

    int value = Uint32Codec.readValue(in);

    return new TerminalMode(opcode, value);
  }

  private static void writeMode(TerminalMode mode, OutputStream out)
    throws IOException {
    // The cast keeps only the low 8 bits, so opcode 256 would be written as 0 and read back as the
    // end marker.
    ByteStreams.writeByte((byte) mode.opcode, out);
    Uint32Codec.writeValue(mode.value, out);
  }


  private TerminalModesCodec() {
  }
}
