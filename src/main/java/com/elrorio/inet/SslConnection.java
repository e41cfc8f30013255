/*
 * Connects like SocketConnection, then runs a client-side TLS handshake over the plain socket and
 * stores the resulting TLS socket. From then on, the inherited stream getters carry encrypted
 * traffic. The certificate setters only pass their values on to the negotiator.
 */
package com.elrorio.inet;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLContext;

/**
 * A TLS connection (implicit SSL) layered over a {@link SocketConnection}: the handshake is
 * {@link StartTlsNegotiator}'s, right after the plain connect.
 */
public class SslConnection extends SocketConnection
{
   private final StartTlsNegotiator negotiator;

   public SslConnection(String host, int port, int connectTimeout, SSLContext sslContext)
   {
      super(host, port, connectTimeout);
      // The negotiator gets no socket here; connect hands it the freshly opened plain socket. A
      // null sslContext makes it use the JVM default context.
      this.negotiator = new StartTlsNegotiator(null, sslContext);
   }

   public void setServerCertificates(String cert, String key, String ca)
   {
      negotiator.setServerCertificates(cert, key, ca);
   }

   public void setClientCertificates(String cert, String key, String ca)
   {
      negotiator.setClientCertificates(cert, key, ca);
   }

   public void connect() throws IOException
   {
      Socket plain = openSocket();
      try
      {
         socket = negotiator.negotiate(plain);
      }
      catch (IOException e)
      {
         // When the handshake fails, the plain socket is closed and the socket field keeps its
         // previous value.
         try { plain.close(); } catch (IOException ignored) { }
         throw e;
      }
   }
}
