package com.elrorio.inet.pop;

import com.elrorio.inet.SocketConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A POP3 client (RFC 1939) over a plain socket. Subclasses (PopSsl) override
 * {@link #connect()} / {@link #disconnect()} to set up other transports.
 */
public class Pop
{
   private static final Logger LOG = Logger.getLogger(Pop.class.getName());

   /** Opaque flag read by PopMessageReader; never set here. */
   public static boolean guarded;

   /** Authentication mode: plain USER/PASS. */
   public static final int AUTH_USER_PASS = 0;
   /** Authentication mode: APOP. */
   public static final int AUTH_APOP = 1;

   protected String hostname;
   protected int port = 110;
   protected int connectTimeout = 0;
   protected int readTimeout = 0;
   protected InputStream in;
   protected PrintWriter out;
   protected int authMode = AUTH_USER_PASS;
   protected String username;
   protected String password;

   private SocketConnection plainConnection;

   public Pop(String hostname, String username, String password)
   {
      this.hostname = hostname;
      this.username = username;
      this.password = password;
   }

   public void setPort(int port) { this.port = port; }
   public void setConnectTimeout(int ms) { connectTimeout = ms; }
   public void setReadTimeout(int ms) { readTimeout = ms; }
   public void setAuthMode(int mode) { authMode = mode; }

   /**
    * Logs onto the POP3 server over a plain socket.
    */
   public void connect() throws PopException
   {
      try
      {
         plainConnection = new SocketConnection(hostname, port, connectTimeout);
         plainConnection.setReadTimeout(readTimeout);
         plainConnection.connect();
         in = new BufferedInputStream(plainConnection.getInputStream());
         out = new PrintWriter(new OutputStreamWriter(plainConnection.getOutputStream(), "ISO-8859-1"));
         String greeting = readLine(in);
         debug(greeting);
         if (greeting == null || !greeting.startsWith("+OK"))
            throw new PopException(greeting);
         if (authMode == AUTH_APOP)
            loginAPOP(greeting);
         else
            loginPASS(greeting);
         firePopConnected();
      }
      catch (PopException e)
      {
         closePlain();
         throw e;
      }
      catch (Exception e)
      {
         closePlain();
         throw new PopException(e.getMessage(), e);
      }
   }

   /**
    * Sends QUIT (deletions take effect) and closes the connection.
    */
   public void disconnect() throws PopException
   {
      try
      {
         issueCommand("QUIT");
      }
      finally
      {
         closePlain();
         out = null;
         in = null;
         firePopDisconnected();
      }
   }

   private void closePlain()
   {
      if (plainConnection != null)
      {
         plainConnection.disconnect();
         plainConnection = null;
      }
   }

   /**
    * Reads one CRLF (or LF) terminated line, without the line end; null at end of stream.
    */
   protected String readLine(InputStream is) throws IOException
   {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      int c;
      boolean any = false;
      while ((c = is.read()) != -1)
      {
         any = true;
         if (c == '\n')
            break;
         buf.write(c);
      }
      if (!any)
         return null;
      byte[] b = buf.toByteArray();
      int len = b.length;
      if (len > 0 && b[len - 1] == '\r')
         len--;
      return new String(b, 0, len, "ISO-8859-1");
   }

   protected void debug(String message)
   {
      if (LOG.isLoggable(Level.FINE))
         LOG.fine(message);
   }

   /**
    * Sends a command line (with CRLF) and reads the status line.
    *
    * @return the status line.
    * @throws PopException on "-ERR", end of stream or I/O failure.
    */
   protected String issueCommand(String command) throws PopException
   {
      if (out == null || in == null)
         throw new PopException("Not connected");
      try
      {
         debug(command != null && command.toUpperCase().startsWith("PASS ") ? "PASS ****" : command);
         out.print(command);
         out.print("\r\n");
         out.flush();
         if (out.checkError())
            throw new PopException("Write failed");
         String reply = readLine(in);
         debug(reply);
         if (reply == null)
            throw new PopException("Connection closed");
         if (!reply.startsWith("+"))
            throw new PopException(reply);
         return reply;
      }
      catch (IOException e)
      {
         throw new PopException(e.getMessage(), e);
      }
   }

   /**
    * APOP login: MD5 of the greeting's &lt;timestamp&gt; followed by the password.
    */
   protected void loginAPOP(String greeting) throws PopException
   {
      int start = greeting == null ? -1 : greeting.indexOf('<');
      int end = start < 0 ? -1 : greeting.indexOf('>', start);
      if (end < 0)
         throw new PopException("APOP not supported: no timestamp in greeting");
      String stamp = greeting.substring(start, end + 1);
      try
      {
         MessageDigest md = MessageDigest.getInstance("MD5");
         byte[] digest = md.digest((stamp + password).getBytes("ISO-8859-1"));
         StringBuilder hex = new StringBuilder();
         for (int i = 0; i < digest.length; i++)
         {
            String h = Integer.toHexString(digest[i] & 0xff);
            if (h.length() == 1)
               hex.append('0');
            hex.append(h);
         }
         issueCommand("APOP " + username + " " + hex);
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new PopException(e.getMessage(), e);
      }
      catch (UnsupportedEncodingException e)
      {
         throw new PopException(e.getMessage(), e);
      }
   }

   /**
    * USER/PASS login.
    */
   protected void loginPASS(String greeting) throws PopException
   {
      issueCommand("USER " + username);
      issueCommand("PASS " + password);
   }

   protected void firePopConnected()
   {
      debug("POP3 connected to " + hostname + ":" + port);
   }

   protected void firePopDisconnected()
   {
      debug("POP3 disconnected from " + hostname + ":" + port);
   }

   /**
    * STAT: number of messages in the maildrop.
    */
   public int getMessageCount() throws PopException
   {
      String reply = issueCommand("STAT");
      try
      {
         return Integer.parseInt(reply.trim().split("\\s+")[1]);
      }
      catch (RuntimeException e)
      {
         throw new PopException("Bad STAT reply: " + reply, e);
      }
   }

   /**
    * RETR n: the message bytes, lines joined with CRLF, byte stuffing removed.
    * The multi-line body is read here (PopMessageReader's terminator constant is hidden/empty).
    */
   public byte[] retrieveMessage(int msg) throws PopException
   {
      issueCommand("RETR " + msg);
      try
      {
         return readMultiLine();
      }
      catch (IOException e)
      {
         throw new PopException(e.getMessage(), e);
      }
   }

   /**
    * DELE n: marks message n deleted (applied at a proper logout).
    */
   public void deleteMessage(int msg) throws PopException
   {
      issueCommand("DELE " + msg);
   }

/**
    * Reads a multi-line reply body up to the lone "." line (RFC 1939 section 3).
    */
   protected byte[] readMultiLine() throws IOException
   {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      for (String line = readLine(in); !".".equals(line); line = readLine(in))
      {
         if (line == null)
            throw new IOException("Connection closed in multi-line reply");
         byte[] b = line.getBytes("ISO-8859-1");
         int off = line.startsWith(".") ? 1 : 0;
         body.write(b, off, b.length - off);
         body.write('\r');
         body.write('\n');
      }
      return body.toByteArray();
   }
}
