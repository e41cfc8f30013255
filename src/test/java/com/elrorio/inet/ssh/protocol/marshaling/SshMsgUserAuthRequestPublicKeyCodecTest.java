/*
 * Round-trips an SSH public-key authentication request through
 * SshMsgUserAuthRequestPublicKeyCodec, supplying two small DataCodec implementations for the key
 * and signature blobs. It also round-trips terminal modes through TerminalModesCodec. Both tests
 * encode to a byte array and decode it back, checking every field. For the request, they also
 * check that reading consumes exactly the bytes written.
 */
package com.elrorio.inet.ssh.protocol.marshaling;

import com.elrorio.inet.ssh.protocol.marshaling.primitive.StringCodec;
import com.elrorio.inet.ssh.protocol.messages.Signature;
import com.elrorio.inet.ssh.protocol.messages.SshMsgUserAuthRequest;
import com.elrorio.inet.ssh.protocol.messages.SshMsgUserAuthRequestPublicKeySignature;
import com.elrorio.inet.ssh.protocol.messages.TerminalMode;
import com.elrorio.util.io.DataCodec;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SshMsgUserAuthRequestPublicKeyCodecTest
{

  /** Key blob: the X.509 encoding as one length-prefixed string. */
  private static final DataCodec<PublicKey> KEY_CODEC = new DataCodec<PublicKey>() {
    @Override
    public PublicKey read(InputStream in) throws IOException {
      try {
        // StringCodec reads one length-prefixed byte string, which KeyFactory then decodes as an
        // X.509 encoded RSA key.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(StringCodec.readValue(in)));
      } catch (GeneralSecurityException e) {
        // Key errors are wrapped because the overriding read can only declare IOException.
        throw new IOException(e);
      }
    }

    @Override
    public void write(PublicKey key, OutputStream out) throws IOException {
      byte[] encoded = key.getEncoded();
      StringCodec.writeValue(encoded, 0, encoded.length, out);
    }
  };

  /** Signature blob: format name then signature bytes, both as strings. */
  private static final DataCodec<Signature> SIGNATURE_CODEC = new DataCodec<Signature>() {
    @Override
    public Signature read(InputStream in) throws IOException {
      // Fields are read in the order write puts them: format first, then blob.
      return new Signature(StringCodec.readUsAsciiValue(in), StringCodec.readValue(in));
    }

    @Override
    public void write(Signature signature, OutputStream out) throws IOException {
      StringCodec.writeUsAsciiValue(signature.format, out);
      StringCodec.writeValue(signature.blob, 0, signature.blob.length, out);
    }
  };


  @Test
  public void signedRequestRoundTrips() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    PublicKey key = generator.generateKeyPair().getPublic();
    // Seven distinct bytes let the blob comparison below detect any truncation or reordering.
    byte[] signatureBytes = {1, 2, 3, 4, 5, 6, 7};
    SshMsgUserAuthRequestPublicKeySignature message = new SshMsgUserAuthRequestPublicKeySignature(
      "alice", "ssh-connection", "ssh-rsa", key, new Signature("rsa-sha2-256", signatureBytes));
    // The codec delegates the key and signature blobs to the two codecs defined above.
    SshMsgUserAuthRequestPublicKeyCodec codec = new SshMsgUserAuthRequestPublicKeyCodec(KEY_CODEC, SIGNATURE_CODEC);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    codec.write(message, out);
    ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
    // User name and service are passed to read as arguments instead of being read from this
    // stream.
    SshMsgUserAuthRequest read = codec.read(in, "alice", "ssh-connection");

    // No bytes left over shows that read consumed exactly what write produced.
    assertEquals(0, in.available());
    // Because a signature was written, read returns the subtype that carries it.
    assertTrue(read instanceof SshMsgUserAuthRequestPublicKeySignature);
    SshMsgUserAuthRequestPublicKeySignature signed = (SshMsgUserAuthRequestPublicKeySignature) read;
    assertEquals("ssh-rsa", signed.publicKeyAlgorithm);
    assertArrayEquals(key.getEncoded(), signed.publicKey.getEncoded());
    assertEquals("rsa-sha2-256", signed.signature.format);
    assertArrayEquals(signatureBytes, signed.signature.blob);
  }

  @Test
  public void terminalModesRoundTrip() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TerminalModesCodec.writeValue(Arrays.asList(new TerminalMode(128, 38400), new TerminalMode(53, 1)), out);

    // uint32 length 11, then 2 * (opcode + uint32) and the end opcode
    assertEquals(4 + 11, out.size());
    // Reading back yields the two modes in the order they were written, with the end opcode not
    // included in the list.
    List<TerminalMode> modes = TerminalModesCodec.readValue(new ByteArrayInputStream(out.toByteArray()));

    assertEquals(2, modes.size());
    assertEquals(128, modes.get(0).opcode);
    assertEquals(38400, modes.get(0).value);
    assertEquals(53, modes.get(1).opcode);
    assertEquals(1, modes.get(1).value);
  }
}
