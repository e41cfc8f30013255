/*
 * Runs one SSH server per domain's SFTP descriptor and ties each client session to the domain's
 * TransportGate. The Sessions listener admits a connection when it opens and stores it under
 * CONNECTION; the password check, or a public-key check followed by the Authenticated event, logs
 * it in and stores the TransportSession under SESSION. Each account's file system is rooted at the
 * local folder of its default root. SFTP and SCP transfers call starting before data moves and
 * finished after, with byte counts kept per SFTP handle under BYTES.
 */
package com.elrorio.inet.mft.subsystems.transport;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.application.ServerApplication;
import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.management.descriptors.SftpConfiguration;
import com.elrorio.inet.mft.management.descriptors.SftpServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.TransportServiceDescriptor;
import com.elrorio.inet.util.connection.Connection;
import com.elrorio.inet.vfs.LocalVfsFile;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.util.TextUtil;
import com.elrorio.util.keystore.KeyPairRecord;
import org.apache.sshd.common.AttributeRepository;
import org.apache.sshd.common.AttributeStore;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionContext;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.core.CoreModuleProperties;
import org.apache.sshd.scp.common.ScpTransferEventListener;
import org.apache.sshd.scp.common.helpers.DefaultScpFileOpener;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.shell.UnknownCommandFactory;
import org.apache.sshd.sftp.server.FileHandle;
import org.apache.sshd.sftp.server.Handle;
import org.apache.sshd.sftp.server.SftpEventListener;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.CopyOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The SFTP and SCP service of each domain, handed on to Apache MINA SSHD: the first RSA or EC server key pair of the key
 * store as host key (else a generated one kept in the data folder), password logins and transfers through the domain's
 * transport gate, and each account confined to the local folder of its default root.
 */
public class SftpSubsystem extends TransportServiceSubsystem {

    /**
     * Holds the generated host key file when the key store offers no usable pair.
     */
    private final File dataFolder;

    public SftpSubsystem(ServerApplication application, DomainService domains, File dataFolder) {
        super(SftpServiceDescriptor.class, application, domains, dataFolder);
        this.dataFolder = dataFolder;
    }

    @Override
    protected Service serviceFor(TransportServiceDescriptor descriptor, TransportGate gate) throws Exception {
        // A fresh host key lookup runs for each domain's service, so changes to the key store
        // reach services built later.
        return new SftpService(descriptor.getPort(), gate, hostKeys(),
                configurationOf(gate.getDomain().getName(), SftpConfiguration.class, ServerDefaults.sftpConfiguration));
    }

    /**
     * Aliases are walked in the key store's order and the first RSA or EC public key wins; pairs
     * of other types are skipped. With none, the generated key provider reads or creates
     * sftp-host-key.ser in the data folder.
     */
    private KeyPairProvider hostKeys() throws Exception {
        Keys keys = application.getKeys();
        for (String alias : keys.getServerKeyPairs().getAliases()) {
            KeyPairRecord pair = keys.getServerKeyPairs().get(alias);
            PublicKey key = pair.getPublic();
            if (key instanceof RSAPublicKey || key instanceof ECPublicKey)
                return KeyPairProvider.wrap(pair.getKeyPair());
        }
        return new SimpleGeneratorHostKeyProvider(new File(dataFolder, "sftp-host-key.ser").toPath());
    }

    /** An SSH server of one domain with the SFTP subsystem and SCP. */
    static class SftpService extends Service {
        /**
         * Session attributes shared between the listeners and authenticators: CONNECTION is set
         * when the session is created, SESSION on a successful login and KEY on each public key
         * offered.
         */
        private static final AttributeRepository.AttributeKey<Connection> CONNECTION = new AttributeRepository.AttributeKey<Connection>();
        private static final AttributeRepository.AttributeKey<TransportSession> SESSION = new AttributeRepository.AttributeKey<TransportSession>();
        private static final AttributeRepository.AttributeKey<PublicKey> KEY = new AttributeRepository.AttributeKey<PublicKey>();
        /** The bytes moved through an open file handle. */
        private static final AttributeRepository.AttributeKey<AtomicLong> BYTES = new AttributeRepository.AttributeKey<AtomicLong>();

        private final SshServer server = SshServer.setUpDefaultServer();

        /** Listens as the domain's SFTP settings say: address, idle timeout, and SCP only when it is enabled. */
        SftpService(int port, TransportGate gate, KeyPairProvider hostKeys, SftpConfiguration settings) {
            super(gate);
            server.setPort(port);
            if (TextUtil.hasText(settings.getBindAddress()))
                server.setHost(settings.getBindAddress());
            // The timeout is taken in milliseconds; zero or a negative value leaves the server's
            // own idle timeout in place.
            if (settings.getConnectionTimeout() > 0)
                CoreModuleProperties.IDLE_TIMEOUT.set(server, Duration.ofMillis(settings.getConnectionTimeout()));
            server.setKeyPairProvider(hostKeys);
            server.addSessionListener(new Sessions());
            // A refused login returns false rather than closing the session, so the client may try
            // again or use a key; any TransportSession already stored under SESSION makes the
            // Authenticated handler skip its own login.
            server.setPasswordAuthenticator((login, password, session) -> {
                try {
                    session.setAttribute(SESSION, this.gate.login(session.getAttribute(CONNECTION), login, password));
                    return true;
                } catch (TransportGate.RefusedException e) {
                    return false;
                }
            });
            // a key is only accepted here; the login follows once the client has signed with it
            server.setPublickeyAuthenticator((login, key, session) -> {
                // Each offered key overwrites KEY, so the Authenticated handler logs in with the
                // key seen last.
                session.setAttribute(KEY, key);
                return this.gate.binds(login, key);
            });
            server.setFileSystemFactory(new VirtualFileSystemFactory() {
                @Override
                public Path getUserHomeDir(SessionContext session) throws IOException {
                    // Throws through account when no login is stored yet; an account whose default
                    // root is not a local folder gets no file system at all.
                    VfsFile root = account(session).getFileSystem().getDefaultRoot();
                    if (!(root instanceof LocalVfsFile))
                        throw new IOException("no local folder for " + session.getUsername());
                    return ((LocalVfsFile) root).getFile().toPath();
                }
            });
            // Every SFTP request on open handles, creations, moves and removals reaches
            // SftpEvents.
            SftpSubsystemFactory sftp = new SftpSubsystemFactory();
            sftp.addSftpEventListener(new SftpEvents());
            server.setSubsystemFactories(Collections.singletonList(sftp));
            if (!settings.isScpEnabled()) {
                server.setCommandFactory(UnknownCommandFactory.INSTANCE);       // the client hears at once that there is no scp
                return;
            }
            // Downloads are checked in ScpEvents as they start; uploads are checked in this file
            // opener instead, so a refused upload creates no file.
            server.setCommandFactory(new ScpCommandFactory.Builder().addEventListener(new ScpEvents()).withFileOpener(new DefaultScpFileOpener() {
                @Override
                public OutputStream openWrite(Session session, Path file, long size, Set<PosixFilePermission> permissions, OpenOption... options)
                        throws IOException {
                    starting(account(session), true, pathOf(file));        // refused before the file is opened
                    return super.openWrite(session, file, size, permissions, options);
                }
            }).build());
        }

        protected void listen() throws Exception {
            server.start();
        }

        protected void close() {
            try {
                // Stops at once without waiting for open sessions; a failure is only written to
                // the domain's log.
                server.stop(true);
            } catch (IOException e) {
                gate.log("stop: " + e.getMessage());
            }
        }

        /**
         * Without a stored SESSION the IOException fails the SFTP or SCP request that asked.
         */
        static TransportSession account(AttributeStore session) throws IOException {
            TransportSession account = session.getAttribute(SESSION);
            if (account == null)
                throw new IOException("not logged in");
            return account;
        }

        /** The path inside the account's root. */
        static String pathOf(Path file) {
            // Example: "/docs/./a.txt" normalizes to "/docs/a.txt", relativizing from the root "/"
            // gives "docs/a.txt", and the leading slash restores "/docs/a.txt". A separator like
            // "\" becomes "/", and the root itself yields "/".
            Path absolute = file.toAbsolutePath().normalize();
            return "/" + absolute.getRoot().relativize(absolute).toString().replace(file.getFileSystem().getSeparator(), "/");
        }

        /** Refuses the transfer when the gate does, else announces it. */
        static void starting(TransportSession account, boolean upload, String path) throws TransportGate.RefusedException {
            // A refusal is an IOException, so it fails the open or copy that called this.
            if (upload)
                account.uploadStarting(path);
            else
                account.downloadStarting(path);
        }

        static void finished(TransportSession account, boolean upload, String path, long bytes, Throwable thrown) {
            // Success on upload or download reports the bytes as moved; an error reports the same
            // count as aborted.
            if (upload && thrown == null)
                account.uploaded(path, bytes);
            else if (upload)
                account.uploadAborted(path, bytes);
            else if (thrown == null)
                account.downloaded(path, bytes);
            else
                account.downloadAborted(path, bytes);
        }

        /** Lets each connection in through the gate, cutting it off when refused, and lets it out when it closes. */
        private class Sessions implements SessionListener {
            @Override
            public void sessionCreated(Session session) {
                // CONNECTION is set before the gate is asked, so sessionClosed finds it even after
                // a refusal; the gate's disconnected then ignores a connection it never admitted.
                Connection connection = new SessionConnection(session);
                session.setAttribute(CONNECTION, connection);
                try {
                    gate.connected(connection);
                } catch (TransportGate.RefusedException e) {
                    session.close(true);
                }
            }

            @Override
            public void sessionEvent(Session session, Event event) {
                // Only password logins set SESSION before authentication ends, so only public-key
                // logins go through the gate here.
                if (event != Event.Authenticated || session.getAttribute(SESSION) != null)
                    return;
                try {
                    session.setAttribute(SESSION, gate.login(session.getAttribute(CONNECTION), session.getUsername(), session.getAttribute(KEY)));
                } catch (TransportGate.RefusedException e) {
                    session.close(true);
                }
            }

            @Override
            public void sessionClosed(Session session) {
                Connection connection = session.getAttribute(CONNECTION);
                if (connection != null)
                    gate.disconnected(connection);
            }
        }

        /** The SFTP requests as transport events; refusing an open refuses the transfer. */
        private static class SftpEvents implements SftpEventListener {
            @Override
            public void opening(ServerSession session, String remoteHandle, Handle handle) throws IOException {
                // Directory handles carry no BYTES and are not reported as transfers.
                if (!(handle instanceof FileHandle))
                    return;
                // A refused open throws before BYTES is set, so closed later reports nothing for
                // that handle.
                starting(account(session), writes(handle), pathOf(handle.getFile()));
                handle.setAttribute(BYTES, new AtomicLong());
            }

            @Override
            public void read(ServerSession session, String remoteHandle, FileHandle handle, long offset, byte[] data, int dataOffset, int dataLen,
                             int readLen, Throwable thrown) {
                // readLen is negative at end of file, so only real reads add to the count.
                if (readLen > 0)
                    handle.getAttribute(BYTES).addAndGet(readLen);
            }

            @Override
            public void written(ServerSession session, String remoteHandle, FileHandle handle, long offset, byte[] data, int dataOffset, int dataLen,
                                Throwable thrown) {
                // Failed writes add nothing, while their failure still marks the transfer as
                // aborted only if the close itself reports a thrown error.
                if (thrown == null)
                    handle.getAttribute(BYTES).addAndGet(dataLen);
            }

            @Override
            public void closed(ServerSession session, String remoteHandle, Handle handle, Throwable thrown) throws IOException {
                // Removing the counter makes a handle report its end once, even if closed is
                // called again.
                AtomicLong bytes = handle.removeAttribute(BYTES);
                if (bytes != null)
                    finished(account(session), writes(handle), pathOf(handle.getFile()), bytes.get(), thrown);
            }

            @Override
            public void created(ServerSession session, Path path, Map<String, ?> attrs, Throwable thrown) throws IOException {
                // Failed creations, moves and removals publish nothing.
                if (thrown == null)
                    account(session).directoryCreated(pathOf(path));
            }

            @Override
            public void moved(ServerSession session, Path source, Path target, Collection<CopyOption> opts, Throwable thrown) throws IOException {
                if (thrown == null)
                    account(session).renamed(pathOf(source), pathOf(target));
            }

            @Override
            public void removed(ServerSession session, Path path, boolean isDirectory, Throwable thrown) throws IOException {
                if (thrown == null && isDirectory)
                    account(session).directoryDeleted(pathOf(path));
                else if (thrown == null)
                    account(session).deleted(pathOf(path));
            }

            private static boolean writes(Handle handle) {
                // Any of WRITE, APPEND or CREATE marks an upload; for example options {READ,
                // WRITE} count as upload and {READ} as download.
                return !Collections.disjoint(((FileHandle) handle).getOpenOptions(),
                        EnumSet.of(StandardOpenOption.WRITE, StandardOpenOption.APPEND, StandardOpenOption.CREATE));
            }
        }

        /** The SCP copies as transport events: the server receives uploads (checked as their file opens) and sends downloads. */
        private static class ScpEvents implements ScpTransferEventListener {
            @Override
            public void startFileEvent(Session session, FileOperation op, Path file, long length, Set<PosixFilePermission> perms) throws IOException {
                // SEND means the server sends a file, a download; RECEIVE uploads were already
                // checked in openWrite.
                if (op == FileOperation.SEND)
                    starting(account(session), false, pathOf(file));
            }

            @Override
            public void endFileEvent(Session session, FileOperation op, Path file, long length, Set<PosixFilePermission> perms, Throwable thrown)
                    throws IOException {
                // A failed copy reports zero bytes, so it counts nothing against the quotas.
                finished(account(session), op == FileOperation.RECEIVE, pathOf(file), thrown == null ? length : 0, thrown);
            }
        }
    }

    /** A client's SSH session. */
    private static class SessionConnection extends SocketConnection {
        private final Session session;

        SessionConnection(Session session) {
            // Local and remote addresses come from the SSH session as it is created.
            super(session.getLocalAddress(), session.getRemoteAddress());
            this.session = session;
        }

        public void close() {
            // Forces the session shut immediately, which in turn fires sessionClosed and the
            // gate's disconnect.
            session.close(true);
        }
    }
}
