package com.elrorio.inet;

import java.io.IOException;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Layers TLS over an already connected plain socket (after a STARTTLS-style command).
 * Certificate file names are stored only; the SSLContext (or the JVM default) decides keys and trust.
 */
public class StartTlsNegotiator
{
   private final Socket socket;
   private final SSLContext sslContext;
   private String serverCertificate;
   private String serverPrivateKey;
   private String serverCaCertificate;
   private String clientCertificate;
   private String clientPrivateKey;
   private String clientCaCertificate;

   public StartTlsNegotiator(Socket socket, SSLContext sslContext)
   {
      this.socket = socket;
      this.sslContext = sslContext;
   }

   public void setServerCertificates(String cert, String key, String ca)
   {
      serverCertificate = cert;
      serverPrivateKey = key;
      serverCaCertificate = ca;
   }

   public void setClientCertificates(String cert, String key, String ca)
   {
      clientCertificate = cert;
      clientPrivateKey = key;
      clientCaCertificate = ca;
   }

   /**
    * Performs the client-side TLS handshake over the socket.
    *
    * @return the TLS socket to use from now on.
    */
   public Socket negotiate() throws IOException
   {
      return negotiate(socket);
   }

   Socket negotiate(Socket socket) throws IOException
   {
      SSLContext ctx = sslContext;
      try
      {
         if (ctx == null)
            ctx = SSLContext.getDefault();
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new IOException(e.getMessage(), e);
      }
      String host = socket.getInetAddress() != null ? socket.getInetAddress().getHostName() : null;
      SSLSocket ssl = (SSLSocket) ctx.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
      ssl.setUseClientMode(true);
      ssl.setSoTimeout(socket.getSoTimeout());
      ssl.startHandshake();
      return ssl;
   }
}
