/*
 * Encodes and decodes the public-key part of an SSH user-auth request. The caller has already
 * handled the user name and service name, which arrive as arguments to read. A leading boolean
 * decides which message type this is: a plain key query, or a key plus a signature. The key and
 * the signature each travel as one length-prefixed string, and the injected codecs turn that
 * string's bytes into objects and back.
 */
package com.elrorio.inet.ssh.protocol.marshaling;

import com.elrorio.inet.ssh.protocol.marshaling.primitive.StringCodec;
import com.elrorio.inet.ssh.protocol.messages.Signature;
import com.elrorio.inet.ssh.protocol.messages.SshMsgUserAuthRequest;
import com.elrorio.inet.ssh.protocol.messages.SshMsgUserAuthRequestPublicKey;
import com.elrorio.inet.ssh.protocol.messages.SshMsgUserAuthRequestPublicKeySignature;
import com.elrorio.util.Guard;
import com.elrorio.util.io.BooleanStreams;
import com.elrorio.util.io.ByteArrayInputStream;
import com.elrorio.util.io.ByteArrayOutputStream;
import com.elrorio.util.io.DataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PublicKey;

public class SshMsgUserAuthRequestPublicKeyCodec
  implements SshMsgUserAuthRequestCodec.MethodCodec
{

  /**
   * Only ever sees the bytes inside the key string, never the outer message stream.
   */
  private final DataCodec<PublicKey> publicKeyCodec;
  /**
   * Like publicKeyCodec, only ever sees the bytes inside its own string.
   */
  private final DataCodec<Signature> signatureCodec;


  public SshMsgUserAuthRequestPublicKeyCodec(DataCodec<PublicKey> publicKeyCodec, DataCodec<Signature> signatureCodec) {
    Guard.notNull(publicKeyCodec);
    this.publicKeyCodec = publicKeyCodec;
    Guard.notNull(signatureCodec);
    this.signatureCodec = signatureCodec;
  }


  /**
   * Returns SshMsgUserAuthRequestPublicKeySignature when the flag is true, otherwise
   * SshMsgUserAuthRequestPublicKey; both branches read the algorithm and key the same way.
   */
  @Override
  public SshMsgUserAuthRequest read(InputStream in, String userName, String serviceName)
    throws IOException {
    // the leading flag tells whether a signature follows the public key
    boolean hasSignature = BooleanStreams.read(in);

    if (hasSignature) {
      String publicKeyAlgorithm = StringCodec.readUsAsciiValue(in);
      byte[] publicKeyValue = StringCodec.readValue(in);
      // Decoding from the string's own bytes stops publicKeyCodec from reading past the key blob
      // into the signature string that follows it.
      InputStream publicKeyIn = new ByteArrayInputStream(publicKeyValue);
      PublicKey publicKey = publicKeyCodec.read(publicKeyIn);
      byte[] signatureValue = StringCodec.readValue(in);
      InputStream signatureIn = new ByteArrayInputStream(signatureValue);
      Signature signature = signatureCodec.read(signatureIn);

      return new SshMsgUserAuthRequestPublicKeySignature(userName, serviceName, publicKeyAlgorithm, publicKey, signature);
    } else {
      String publicKeyAlgorithm = StringCodec.readUsAsciiValue(in);
      byte[] publicKeyValue = StringCodec.readValue(in);
      InputStream publicKeyIn = new ByteArrayInputStream(publicKeyValue);
      PublicKey publicKey = publicKeyCodec.read(publicKeyIn);

      return new SshMsgUserAuthRequestPublicKey(userName, serviceName, publicKeyAlgorithm, publicKey);
    }
  }

  /**
   * msg must be one of the two public-key request types; anything else reaches the cast in the
   * else branch and throws ClassCastException.
   */
  @Override
  public void write(SshMsgUserAuthRequest msg, OutputStream out)
    throws IOException {
    if (msg instanceof SshMsgUserAuthRequestPublicKeySignature) {
      SshMsgUserAuthRequestPublicKeySignature signatureMsg = (SshMsgUserAuthRequestPublicKeySignature) msg;

      BooleanStreams.write(true, out);
      StringCodec.writeUsAsciiValue(signatureMsg.publicKeyAlgorithm, out);
      // The key is encoded into a buffer first so its byte count is known before the length prefix
      // is written.
      ByteArrayOutputStream temp = new ByteArrayOutputStream();
      publicKeyCodec.write(signatureMsg.publicKey, temp);
      StringCodec.writeValue(temp.getBuffer(), 0, temp.getCount(), out);
      // Reusing the buffer needs this reset; without it the signature string would also carry the
      // key bytes.
      temp.reset();
      signatureCodec.write(signatureMsg.signature, temp);
      StringCodec.writeValue(temp.getBuffer(), 0, temp.getCount(), out);

    } else {
      SshMsgUserAuthRequestPublicKey publicKeyMsg = (SshMsgUserAuthRequestPublicKey) msg;

      BooleanStreams.write(false, out);
      StringCodec.writeUsAsciiValue(publicKeyMsg.publicKeyAlgorithm, out);
      ByteArrayOutputStream temp = new ByteArrayOutputStream();
      publicKeyCodec.write(publicKeyMsg.publicKey, temp);
      StringCodec.writeValue(temp.getBuffer(), 0, temp.getCount(), out);
    }
  }
}
