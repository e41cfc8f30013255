/*
 * Opens a TCP socket to a host and port, either directly or through a proxy chosen by the proxy
 * host and type, and exposes the socket's streams. Call the setters before connect, because
 * openSocket reads the proxy fields and the read timeout only when the socket is opened.
 * Subclasses share the socket field: SslConnection puts there a TLS socket built on the plain one
 * that openSocket returns. disconnect clears the field before closing it, so a second call does
 * nothing.
 */
package com.elrorio.inet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

/**
 * A plain TCP connection, optionally through a SOCKS or HTTP proxy.
 */
public class SocketConnection
{
   protected final String host;
   protected final int port;
   protected final int connectTimeout;
   /**
    * A value of 0 or less leaves the socket's read timeout untouched, so reads may block without
    * limit.
    */
   protected int readTimeout;
   protected String proxyHost;
   protected int proxyPort;
   protected String proxyUser;
   protected String proxyPassword;
   protected String proxyType;
   /**
    * Null until connect or setSocket runs, and null again after disconnect. getInputStream and
    * getOutputStream need it set first.
    */
   protected Socket socket;

   public SocketConnection(String host, int port, int connectTimeout)
   {
      this.host = host;
      this.port = port;
      this.connectTimeout = connectTimeout;
   }

   public void setProxyHost(String host, int port)
   {
      this.proxyHost = host;
      this.proxyPort = port;
   }

   public void setProxyAuthentication(String user, String password)
   {
      this.proxyUser = user;
      this.proxyPassword = password;
   }

   public void setProxyType(String type)
   {
      this.proxyType = type;
   }

   public void setReadTimeout(int readTimeout)
   {
      this.readTimeout = readTimeout;
   }

   /**
    * Opens the TCP connection (through the proxy when a proxy host is set).
    * Proxy credentials are stored but not applied (java.net.Proxy has no per-socket credentials).
    */
   public void connect() throws IOException
   {
      socket = openSocket();
   }

   protected Socket openSocket() throws IOException
   {
      Socket s;
      if (proxyHost != null)
      {
         // A type starting with "HTTP" in any case, such as "http" or "HTTPS", picks an HTTP
         // proxy. Null or any other text, such as "socks5", picks SOCKS.
         Proxy.Type type = (proxyType != null && proxyType.toUpperCase().startsWith("HTTP"))
            ? Proxy.Type.HTTP : Proxy.Type.SOCKS;
         s = new Socket(new Proxy(type, new InetSocketAddress(proxyHost, proxyPort)));
      }
      else
      {
         s = new Socket();
      }
      try
      {
         // A negative connect timeout becomes 0, which Socket.connect takes as no timeout at all.
         s.connect(new InetSocketAddress(host, port), Math.max(0, connectTimeout));
         if (readTimeout > 0)
            s.setSoTimeout(readTimeout);
      }
      catch (IOException e)
      {
         // Closing here means a failed connect leaves no half-open socket behind. The original
         // exception is then rethrown unchanged.
         try { s.close(); } catch (IOException ignored) { }
         throw e;
      }
      return s;
   }

   public void disconnect()
   {
      // The field is cleared before closing, so a second disconnect finds null and returns without
      // closing again.
      Socket s = socket;
      socket = null;
      if (s != null)
      {
         try { s.close(); } catch (IOException ignored) { }
      }
   }

   public InputStream getInputStream() throws IOException
   {
      return socket.getInputStream();
   }

   public OutputStream getOutputStream() throws IOException
   {
      return socket.getOutputStream();
   }

   public Socket getSocket()
   {
      return socket;
   }

   public void setSocket(Socket socket)
   {
      this.socket = socket;
   }
}
