package com.elrorio.inet.popssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

/**
 * PopSsl in implicit SSL mode against a small fake POP3 server on an SSLServerSocket.
 */
public class PopSslTest
{
   private static final char[] PW = "changeit".toCharArray();

   @Test(timeout = 20000)
   public void implicitSslStatRetrDele() throws Exception
   {
      File dir = File.createTempFile("popssl", "");
      dir.delete();
      dir.mkdirs();
      File ks = new File(dir, "server.p12");
      String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
      Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "pop", "-keyalg", "RSA",
            "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-storetype", "PKCS12",
            "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit")
            .redirectErrorStream(true).start();
      assertTrue("keytool timed out", p.waitFor(15, TimeUnit.SECONDS));
      assertEquals(0, p.exitValue());

      KeyStore store = KeyStore.getInstance("PKCS12");
      InputStream ksIn = new FileInputStream(ks);
      try { store.load(ksIn, PW); } finally { ksIn.close(); }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(store, PW);
      SSLContext serverCtx = SSLContext.getInstance("TLS");
      serverCtx.init(kmf.getKeyManagers(), null, null);
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(store);
      SSLContext clientCtx = SSLContext.getInstance("TLS");
      clientCtx.init(null, tmf.getTrustManagers(), null);

      final SSLServerSocket server = (SSLServerSocket) serverCtx.getServerSocketFactory()
            .createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
      server.setSoTimeout(10000);
      final List<String> received = Collections.synchronizedList(new ArrayList<String>());
      Thread t = new Thread(new Runnable()
      {
         public void run()
         {
            try
            {
               SSLSocket s = (SSLSocket) server.accept();
               s.setSoTimeout(10000);
               BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
               OutputStream o = s.getOutputStream();
               send(o, "+OK POP3 ready <1.2@host>");
               String line;
               while ((line = r.readLine()) != null)
               {
                  received.add(line);
                  String u = line.toUpperCase();
                  if (u.startsWith("USER") || u.startsWith("PASS") || u.startsWith("APOP"))
                     send(o, "+OK");
                  else if (u.startsWith("STAT"))
                     send(o, "+OK 1 42");
                  else if (u.startsWith("RETR"))
                     send(o, "+OK 42 octets\r\nSubject: hi\r\n\r\n..leading dot\r\nend\r\n.");
                  else if (u.startsWith("DELE"))
                     send(o, "+OK deleted");
                  else
                  {
                     send(o, "+OK bye");
                     break;
                  }
               }
               s.close();
            }
            catch (Exception ignored)
            {
            }
         }
      });
      t.setDaemon(true);
      t.start();

      PopSsl pop = new PopSsl("127.0.0.1", server.getLocalPort(), "user", "secret");
      pop.setSSLContext(clientCtx);
      pop.connect();
      try
      {
         assertEquals(1, pop.getMessageCount());
         byte[] msg = pop.retrieveMessage(1);
         assertEquals("Subject: hi\r\n\r\n.leading dot\r\nend\r\n", new String(msg, "ISO-8859-1"));
         pop.deleteMessage(1);
      }
      finally
      {
         try { pop.disconnect(); } catch (Exception ignored) { }
         t.join(5000);
         server.close();
         ks.delete();
         dir.delete();
      }
      assertTrue(received.contains("USER user"));
      assertTrue(received.contains("PASS secret"));
      assertTrue(received.contains("STAT"));
      assertTrue(received.contains("RETR 1"));
      assertTrue(received.contains("DELE 1"));
   }

   private static void send(OutputStream o, String s) throws Exception
   {
      o.write((s + "\r\n").getBytes("ISO-8859-1"));
      o.flush();
   }
}
