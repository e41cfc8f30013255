/*
 * Builds, for each domain's transport descriptor, an Apache FtpServer whose listener follows the
 * domain's FTP settings. Its TLS key is the first server key pair in the key store that has a
 * certificate. Every command passes through GateFtplet: connects, logins and transfer starts go to
 * the TransportGate, which can refuse them, and completed commands are reported to the account's
 * TransportSession. A login works by passing the gate's session to the user manager through a
 * thread-local, which is set in beforeCommand for PASS and cleared in afterCommand. Each logged-in
 * user then sees the account's virtual file system.
 */
package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.events.DataConnectionErrorEvent;
import com.elrorio.inet.mft.management.descriptors.FtpConfiguration;
import com.elrorio.inet.mft.management.descriptors.FtpServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.TransportServiceDescriptor;
import com.elrorio.inet.mft.transport.events.CommandReceivedEvent;
import com.elrorio.inet.mft.transport.events.ReplySentEvent;
import com.elrorio.inet.util.PortRange;
import com.elrorio.inet.util.connection.Connection;
import com.elrorio.util.TextUtil;
import com.elrorio.util.keystore.KeyPairRecord;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FileSystemFactory;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.ClientAuth;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.usermanager.AnonymousAuthentication;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.AbstractUserManager;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The FTP service of each domain, handed on to Apache FtpServer: explicit TLS (FTPS) with the first server key pair of
 * the key store that has a certificate, logins and transfers through the domain's transport gate, and each account's
 * virtual file system.
 */
public class FtpSubsystem extends TransportServiceSubsystem {

    /**
     * The public constructor serves FtpServiceDescriptor. The protected one lets subclasses serve
     * another descriptor type with the same FTP machinery.
     */
    public FtpSubsystem(ServerApplication application, DomainService domains, File dataFolder) {
        this(FtpServiceDescriptor.class, application, domains, dataFolder);
    }

    protected FtpSubsystem(Class<? extends TransportServiceDescriptor> descriptorClass, ServerApplication application, DomainService domains,
                           File dataFolder) {
        super(descriptorClass, application, domains, dataFolder);
    }

    @Override
    protected Service serviceFor(TransportServiceDescriptor descriptor, TransportGate gate) throws Exception {
        // Per-domain FTP settings are looked up by domain name, with
        // ServerDefaults.ftpConfiguration passed as the default. The TLS configuration is rebuilt
        // from the key store each time a service is made.
        return new FtpService(descriptor.getPort(), gate, sslConfiguration(),
                configurationOf(gate.getDomain().getName(), FtpConfiguration.class, ServerDefaults.ftpConfiguration));
    }

    private SslConfiguration sslConfiguration() throws Exception {
        Keys keys = application.getKeys();
        // Aliases are scanned in the order getAliases gives them. Pairs without certificates are
        // skipped, because a TLS server key needs a certificate chain.
        for (String alias : keys.getServerKeyPairs().getAliases()) {
            KeyPairRecord pair = keys.getServerKeyPairs().get(alias);
            if (pair.getCertificates().length > 0) {
                // An empty in-memory PKCS12 store (loaded with null) holds just this one entry for
                // the key manager factory. The entry and init use the same empty password, so init
                // can unlock the key.
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(null, null);
                store.setKeyEntry(alias, pair.getPrivate(), new char[0], pair.getCertificates());
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(store, new char[0]);
                return new KeySsl(keyManagers);
            }
        }
        // With no usable pair the result is null, so FtpService gives the listener no TLS
        // configuration and implicit TLS stays off.
        return null;
    }

    /** TLS with the server's key. */
    private static class KeySsl implements SslConfiguration {
        private final KeyManagerFactory keyManagers;

        KeySsl(KeyManagerFactory keyManagers) {
            this.keyManagers = keyManagers;
        }

        public SSLSocketFactory getSocketFactory() throws GeneralSecurityException {
            return getSSLContext().getSocketFactory();
        }

        public SSLContext getSSLContext() throws GeneralSecurityException {
            return getSSLContext("TLS");
        }

        /**
         * A new context is built on every call with key managers only. The null trust managers and
         * random source leave the JSSE defaults in place.
         */
        public SSLContext getSSLContext(String protocol) throws GeneralSecurityException {
            SSLContext context = SSLContext.getInstance(protocol);
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        }

        /**
         * Returning null sets no explicit cipher suite or protocol list.
         */
        public String[] getEnabledCipherSuites() {
            return null;
        }

        public String getEnabledProtocol() {
            return null;
        }

        public String[] getEnabledProtocols() {
            return null;
        }

        /**
         * Clients are not asked for certificates.
         */
        public ClientAuth getClientAuth() {
            return ClientAuth.NONE;
        }
    }

    /** One domain's FTP server. */
    static class FtpService extends Service {
        /**
         * Keys of per-client session attributes that carry state across commands and from
         * beforeCommand to afterCommand: the Connection, the logged-in TransportSession, the mark
         * that a transfer start was reported, and the rename source.
         */
        private static final String CONNECTION = "connection";
        private static final String SESSION = "session";
        private static final String STARTED = "started";
        private static final String RENAMED_FROM = "renamed-from";

        /**
         * Carries the session the gate produced for PASS from beforeCommand to
         * AccountUsers.authenticate on the same thread. afterCommand removes it so it does not
         * linger for a later command on that thread.
         */
        private final ThreadLocal<TransportSession> loggingIn = new ThreadLocal<TransportSession>();
        /**
         * Kept so FtpConnection.close can find a client's I/O session among the listener's active
         * sessions.
         */
        private final Listener listener;
        private final FtpServer server;

        /** Listens as the domain's FTP settings say: address, timeouts, active and passive data connections, TLS. */
        FtpService(int port, TransportGate gate, SslConfiguration ssl, FtpConfiguration settings) {
            super(gate);
            ListenerFactory listenerFactory = new ListenerFactory();
            listenerFactory.setPort(port);
            if (TextUtil.hasText(settings.getBindAddress()))
                listenerFactory.setServerAddress(settings.getBindAddress());
            // The timeout is divided by 1000 and truncated before it is handed to the factory. For
            // example, 300000 becomes 300 and 999 becomes 0.
            listenerFactory.setIdleTimeout((int) (settings.getCommandConnectionTimeout() / 1000));
            // Implicit TLS is chosen only when implicit is allowed and explicit is not, so with
            // both allowed, explicit wins. The TLS configuration is attached when either is
            // allowed, and implicit mode also needs a key; without one, the listener runs plain.
            boolean implicit = settings.isImplicitSslAllowed() && !settings.isExplicitSslAllowed();
            listenerFactory.setSslConfiguration(settings.isExplicitSslAllowed() || implicit ? ssl : null);
            listenerFactory.setImplicitSsl(implicit && ssl != null);
            DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
            data.setIdleTime((int) (settings.getDataConnectionTimeout() / 1000));
            data.setActiveEnabled(settings.isActiveModeAllowed());
            // A passive range is passed as start-end. For example, start 50000 and end 50100 give
            // "50000-50100".
            PortRange passive = settings.getPassivePortRange();
            if (passive != null)
                data.setPassivePorts(passive.getStart() + "-" + passive.getEnd());
            // The redirection IP is the address announced to clients in passive replies in place
            // of the listener's own.
            if (TextUtil.hasText(settings.getRedirectionIp()))
                data.setPassiveExternalAddress(settings.getRedirectionIp());
            listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
            listener = listenerFactory.createListener();
            FtpServerFactory factory = new FtpServerFactory();
            factory.addListener("default", listener);
            // No users are stored; AccountUsers only answers logins the gate has already accepted.
            factory.setUserManager(new AccountUsers());
            factory.setFileSystem(new FileSystemFactory() {
                public FileSystemView createFileSystemView(User user) {
                    // The cast holds because AccountUsers.authenticate returns only AccountUser
                    // instances or throws.
                    return new VfsFtpView(((AccountUser) user).session.getFileSystem());
                }
            });
            Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
            // The gate ftplet, registered under the name "gate", is the only ftplet, so it sees
            // every command.
            ftplets.put("gate", new GateFtplet());
            factory.setFtplets(ftplets);
            server = factory.createServer();
        }

        protected void listen() throws Exception {
            server.start();
        }

        protected void close() {
            server.stop();
        }

        /** Answers the login that the gate let in on this thread, just before the server asks. */
        private class AccountUsers extends AbstractUserManager {

            /**
             * Refuses anonymous logins, a thread with no gate session, and a username that
             * differs, ignoring case, from the login of the accepted account. The password is not
             * examined here; it went to gate.login in beforeCommand.
             */
            public User authenticate(Authentication authentication) throws AuthenticationFailedException {
                TransportSession session = loggingIn.get();
                if (authentication instanceof AnonymousAuthentication || session == null
                        || !session.getAccount().getLogin().equalsIgnoreCase(((UsernamePasswordAuthentication) authentication).getUsername()))
                    throw new AuthenticationFailedException();
                return new AccountUser(session);
            }

            /**
             * The remaining user-manager methods are inert: no user is looked up, listed, saved or
             * deleted.
             */
            public User getUserByName(String name) {
                return null;
            }

            public String[] getAllUserNames() {
                return new String[0];
            }

            public void delete(String name) {
            }

            public void save(User user) {
            }

            public boolean doesExist(String name) {
                return false;
            }
        }

        /** Rules and events of each command: the gate decides on connects, logins and uploads. */
        private class GateFtplet extends DefaultFtplet {

            @Override
            public FtpletResult onConnect(FtpSession session) {
                // The connection is stored before the gate is asked, so onDisconnect still reports
                // it to the gate even after a refusal.
                Connection connection = new FtpConnection(session);
                session.setAttribute(CONNECTION, connection);
                try {
                    gate.connected(connection);
                    return FtpletResult.DEFAULT;
                } catch (TransportGate.RefusedException e) {
                    // A refusal drops the client at once.
                    return FtpletResult.DISCONNECT;
                }
            }

            @Override
            public FtpletResult onDisconnect(FtpSession session) {
                Connection connection = (Connection) session.getAttribute(CONNECTION);
                if (connection != null)
                    gate.disconnected(connection);
                return FtpletResult.DEFAULT;
            }

            @Override
            public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws org.apache.ftpserver.ftplet.FtpException, IOException {
                String command = request.getCommand().toUpperCase();
                // For PASS only the command word is published, so the password in the request line
                // never reaches the event.
                gate.publish(new CommandReceivedEvent(command.equals("PASS") ? command : request.getRequestLine()));
                TransportSession account = (TransportSession) session.getAttribute(SESSION);
                try {
                    if (command.equals("PASS")) {
                        // The gate's session is kept on the FTP session for later commands. It is
                        // also put in loggingIn for the authenticate call the server makes while
                        // it handles this PASS.
                        TransportSession login = gate.login((Connection) session.getAttribute(CONNECTION), session.getUserArgument(), request.getArgument());
                        session.setAttribute(SESSION, login);
                        loggingIn.set(login);
                    } else if (account != null && (command.equals("STOR") || command.equals("APPE"))) {
                        // Uploads and downloads are announced to the gate before any data moves,
                        // and a refusal skips the command. STARTED tells afterCommand to report
                        // how the transfer ended.
                        account.uploadStarting(path(session, request));
                        session.setAttribute(STARTED, Boolean.TRUE);
                    } else if (account != null && command.equals("RETR")) {
                        account.downloadStarting(path(session, request));
                        session.setAttribute(STARTED, Boolean.TRUE);
                    } else if (command.equals("RNTO") && session.getRenameFrom() != null) {
                        // the server forgets where a rename came from before the command's end is heard
                        session.setAttribute(RENAMED_FROM, session.getRenameFrom().getAbsolutePath());
                    }
                    return FtpletResult.DEFAULT;
                } catch (TransportGate.RefusedException e) {
                    // A refused PASS is answered with 530 and any other refusal with 550, carrying
                    // the gate's message. The ftplet writes and publishes the reply itself because
                    // SKIP stops the server from running the command.
                    FtpReply reply = new DefaultFtpReply(command.equals("PASS") ? FtpReply.REPLY_530_NOT_LOGGED_IN
                            : FtpReply.REPLY_550_REQUESTED_ACTION_NOT_TAKEN, e.getMessage());
                    session.write(reply);
                    gate.publish(new ReplySentEvent(text(reply)));
                    return FtpletResult.SKIP;
                }
            }

            @Override
            public FtpletResult afterCommand(FtpSession session, FtpRequest request, FtpReply reply) throws org.apache.ftpserver.ftplet.FtpException {
                String command = request.getCommand().toUpperCase();
                // Cleared here once the command has run, whatever its outcome.
                loggingIn.remove();
                gate.publish(new ReplySentEvent(text(reply)));
                TransportSession account = (TransportSession) session.getAttribute(SESSION);
                // Before login, only the reply is published.
                if (account == null)
                    return FtpletResult.DEFAULT;
                // Replies 425 and 426 are also reported as data connection errors, with the
                // account login, the request line and the reply.
                if (reply.getCode() == FtpReply.REPLY_425_CANT_OPEN_DATA_CONNECTION || reply.getCode() == FtpReply.REPLY_426_CONNECTION_CLOSED_TRANSFER_ABORTED)
                    gate.publish(new DataConnectionErrorEvent(account.getAccount().getLogin(), request.getRequestLine(), text(reply)));
                // Replies below 400 count as success. For example, 226 completes a RETR and 550
                // aborts it.
                boolean done = reply.getCode() < 400;
                boolean started = session.getAttribute(STARTED) != null;
                // STARTED is cleared on every logged-in command, so one transfer's mark cannot
                // carry over to the next.
                session.removeAttribute(STARTED);
                if ((command.equals("STOR") || command.equals("APPE") || command.equals("RETR")) && started) {
                    String path = path(session, request);
                    // The size is read after the command, from the file as it stands then. An
                    // aborted download is reported with 0, while an aborted upload reports
                    // whatever size was found.
                    long size = session.getFileSystemView().getFile(path).getSize();
                    if (command.equals("RETR") && done)
                        account.downloaded(path, size);
                    else if (command.equals("RETR"))
                        account.downloadAborted(path, 0);
                    else if (done)
                        account.uploaded(path, size);
                    else
                        account.uploadAborted(path, size);
                } else if (done && command.equals("DELE")) {
                    account.deleted(path(session, request));
                } else if (done && command.equals("RNTO")) {
                    // RENAMED_FROM was saved in beforeCommand and is removed below after every
                    // logged-in command.
                    account.renamed((String) session.getAttribute(RENAMED_FROM), path(session, request));
                } else if (done && command.equals("MKD")) {
                    account.directoryCreated(path(session, request));
                } else if (done && command.equals("RMD")) {
                    account.directoryDeleted(path(session, request));
                } else if (done && command.equals("CWD")) {
                    account.directoryChanged(session.getFileSystemView().getWorkingDirectory().getAbsolutePath());
                }
                session.removeAttribute(RENAMED_FROM);
                return FtpletResult.DEFAULT;
            }

            private String text(FtpReply reply) {
                return reply.getCode() + " " + reply.getMessage();
            }

            private String path(FtpSession session, FtpRequest request) throws org.apache.ftpserver.ftplet.FtpException {
                // Turns the command argument into an absolute path through the client's file
                // system view.
                return session.getFileSystemView().getFile(request.getArgument()).getAbsolutePath();
            }
        }

        /** A client's control connection; closing it cuts the client off. */
        private class FtpConnection extends SocketConnection {
            private final FtpSession session;

            FtpConnection(FtpSession session) {
                // The server and client addresses are taken from the FTP session when the client
                // connects.
                super(session.getServerAddress(), session.getClientAddress());
                this.session = session;
            }

            public void close() {
                // Closes at once the listener's active session whose id matches this client's. If
                // none matches, nothing is closed.
                for (FtpIoSession ioSession : listener.getActiveSessions()) {
                    if (ioSession.getSessionId().equals(session.getSessionId()))
                        ioSession.closeNow();
                }
            }
        }
    }

    /** The FTP user of a logged-in account: it may write and log in any number of times. */
    static class AccountUser extends BaseUser {
        /**
         * The gate's session for this login; the file system factory reads it to build the user's
         * view.
         */
        final TransportSession session;

        AccountUser(TransportSession session) {
            this.session = session;
            setName(session.getAccount().getLogin());
            // The root of the account's virtual file system serves as home.
            setHomeDirectory("/");
            setEnabled(true);
            // WritePermission allows writes, and ConcurrentLoginPermission(0, 0) sets no limit on
            // logins per user or per address.
            setAuthorities(Arrays.<Authority>asList(new WritePermission(), new ConcurrentLoginPermission(0, 0)));
        }
    }
}
