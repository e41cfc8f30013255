package com.elrorio.inet;

import java.io.IOException;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A TLS connection (implicit SSL) layered over a {@link SocketConnection}.
 * Certificate file names are stored only; PEM loading is not implemented, so the
 * SSLContext passed in (or the JVM default) decides keys and trust.
 */
public class SslConnection extends SocketConnection
{
   private final SSLContext sslContext;
   private String serverCertificate;
   private String serverPrivateKey;
   private String serverCaCertificate;
   private String clientCertificate;
   private String clientPrivateKey;
   private String clientCaCertificate;

   public SslConnection(String host, int port, int connectTimeout, SSLContext sslContext)
   {
      super(host, port, connectTimeout);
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

   public void connect() throws IOException
   {
      Socket plain = openSocket();
      try
      {
         SSLContext ctx = sslContext;
         if (ctx == null)
            ctx = SSLContext.getDefault();
         SSLSocket ssl = (SSLSocket) ctx.getSocketFactory().createSocket(plain, host, port, true);
         ssl.setUseClientMode(true);
         ssl.startHandshake();
         socket = ssl;
      }
      catch (NoSuchAlgorithmException e)
      {
         try { plain.close(); } catch (IOException ignored) { }
         throw new IOException(e.getMessage(), e);
      }
      catch (IOException e)
      {
         try { plain.close(); } catch (IOException ignored) { }
         throw e;
      }
   }
}
