/*
 * Central controller of the management GUI, registered as the listener for the main view, session
 * dialogs, connect dialog, heartbeat, new-domain menu, domain actions and operations, and the
 * properties dialog. User requests from the view go to the matching menu, action or operation,
 * always with this controller as callback and the current ManagementService. Completion callbacks
 * write the results into two maps keyed by domain name, one holding the latest statistics and one
 * holding accumulated log buffers, and then refresh the view. Construction only stores
 * collaborators; start must run next to supply the frame, service and heartbeat, and a successful
 * onConnected supplies the server context and starts periodic heartbeat updates.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainController;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainPropertiesDialog;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainPropertiesListener;
import com.elrorio.inet.mft.subsystems.gui.domain.StatisticsSink;
import com.elrorio.inet.mft.subsystems.gui.menu.about.AboutMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.connect.ConnectDialog;
import com.elrorio.inet.mft.subsystems.gui.menu.connect.ConnectListener;
import com.elrorio.inet.mft.subsystems.gui.menu.connect.ConnectMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.connect.RefreshMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.help.HelpMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.keymanager.KeyManagerMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.newdomain.NewDomainListener;
import com.elrorio.inet.mft.subsystems.gui.menu.newdomain.NewDomainMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.ServerSettingsMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.settings.SettingsMenu;
import com.elrorio.inet.mft.subsystems.gui.operation.EditOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.EditOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.PauseDomainAction;
import com.elrorio.inet.mft.subsystems.gui.operation.PauseDomainActionListener;
import com.elrorio.inet.mft.subsystems.gui.operation.PauseOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.PauseOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.RemoveOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.RemoveOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.RestartDomainAction;
import com.elrorio.inet.mft.subsystems.gui.operation.RestartDomainActionListener;
import com.elrorio.inet.mft.subsystems.gui.operation.RestartOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.RestartOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.StartDomainAction;
import com.elrorio.inet.mft.subsystems.gui.operation.StartDomainActionListener;
import com.elrorio.inet.mft.subsystems.gui.operation.StartOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.StartOperationListener;
import com.elrorio.inet.mft.subsystems.gui.operation.StopDomainAction;
import com.elrorio.inet.mft.subsystems.gui.operation.StopDomainActionListener;
import com.elrorio.inet.mft.subsystems.gui.operation.StopOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.StopOperationListener;
import com.elrorio.inet.mft.subsystems.management.HeartBeat;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagerConnection;
import com.elrorio.util.ComponentException;
import com.elrorio.util.Guard;
import com.elrorio.util.SizeUnit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainController implements SessionDialogsListener, MainViewListener, ConnectListener, HeartBeat.Listener, NewDomainListener, 
        StartDomainActionListener, StopDomainActionListener, RestartDomainActionListener, PauseDomainActionListener,
        StartOperationListener, StopOperationListener, RestartOperationListener, PauseOperationListener, RemoveOperationListener, EditOperationListener,
        DomainPropertiesListener, StatisticsSink {
    /**
     * Capacity given to every per-domain SegmentBuffer created here, both for new domains and for
     * domains first seen in statistics.
     */
    private static final int LOG_CAPACITY = 10000;

    private final String version;
    private final MainView view;
    private final SessionDialogs session;

    // menu controllers
    private final ConnectMenu connectMenu;
    private final ConnectDialog connectDialog;
    private final RefreshMenu refreshMenu;
    private final SettingsMenu settingsMenu;
    private final NewDomainMenu newDomainMenu;
    private final StartDomainAction startDomainMenu;
    private final StopDomainAction stopDomainMenu;
    private final RestartDomainAction restartDomainMenu;
    private final PauseDomainAction pauseDomainMenu;
    private final KeyManagerMenu keyManagerMenu;
    private final ServerSettingsMenu serverSettingsMenu;
    private final HelpMenu helpMenu;
    private final AboutMenu aboutMenu;

    // operations
    private final StartOperation domainStartOperation;
    private final StopOperation domainStopOperation;
    private final RestartOperation domainRestartOperation;
    private final PauseOperation domainPauseOperation;
    private final RemoveOperation domainRemoveOperation;
    private final EditOperation domainEditOperation;

    // dialogs
    private final DomainPropertiesDialog domainPropertiesDialog;
    private final DomainController domainLogDialog;

    // server statistics
    private final Map<String, DomainStatistics> domainStatistics;
    /**
     * Log buffer per domain name; it is never cleared by heartbeats, so log text keeps
     * accumulating until the domain is removed or the session disconnects.
     */
    private final Map<String, SegmentBuffer> domainLogs;

    /**
     * These remain null until start runs, or onConnected for the connection and server context,
     * and handlers that use them assume that order.
     */
    private MainFrame frame;
    private ManagementService managementService;
    private HeartBeat heartBeat;
    private ManagerConnection managerConnection;
    private ServerContext serverContext;
    /**
     * Set when a domain has just been created, then cleared by the next onDomainStarted, which
     * opens the edit operation; that next start event may belong to any domain.
     */
    private boolean domainCreated;

    /**
     * Every collaborator is checked for null before it is stored, and both maps start empty.
     */
    public MainController(String version, MainView view, SessionDialogs session, ConnectMenu connect, ConnectDialog connectDialog,
            RefreshMenu refresh, SettingsMenu settings, NewDomainMenu newDomain, StartDomainAction startDomain, StopDomainAction stopDomain,
                          RestartDomainAction restartDomain, PauseDomainAction pauseDomain, KeyManagerMenu keyManager, ServerSettingsMenu manageSettings,
                          HelpMenu help, AboutMenu about, StartOperation domainStartOperation,
            StopOperation domainStopOperation, RestartOperation domainRestartOperation,
                          PauseOperation domainPauseOperation, RemoveOperation domainRemoveOperation,
                          EditOperation domainEditOperation, DomainPropertiesDialog domainPropertiesDialog,
                          DomainController domainLogDialog) {
        Guard.notNull(version);
        this.version = version;
        Guard.notNull(view);
        this.view = view;
        Guard.notNull(session);
        this.session = session;
        Guard.notNull(connect);
        this.connectMenu = connect;
        Guard.notNull(connectDialog);
        this.connectDialog = connectDialog;
        Guard.notNull(refresh);
        this.refreshMenu = refresh;
        Guard.notNull(settings);
        this.settingsMenu = settings;
        Guard.notNull(newDomain);
        this.newDomainMenu = newDomain;
        Guard.notNull(startDomain);
        this.startDomainMenu = startDomain;
        Guard.notNull(stopDomain);
        this.stopDomainMenu = stopDomain;
        Guard.notNull(restartDomain);
        this.restartDomainMenu = restartDomain;
        Guard.notNull(pauseDomain);
        this.pauseDomainMenu = pauseDomain;
        Guard.notNull(keyManager);
        this.keyManagerMenu = keyManager;
        Guard.notNull(manageSettings);
        this.serverSettingsMenu = manageSettings;
        Guard.notNull(help);
        this.helpMenu = help;
        Guard.notNull(about);
        this.aboutMenu = about;
        Guard.notNull(domainStartOperation);
        this.domainStartOperation = domainStartOperation;
        Guard.notNull(domainStopOperation);
        this.domainStopOperation = domainStopOperation;
        Guard.notNull(domainRestartOperation);
        this.domainRestartOperation = domainRestartOperation;
        Guard.notNull(domainPauseOperation);
        this.domainPauseOperation = domainPauseOperation;
        Guard.notNull(domainRemoveOperation);
        this.domainRemoveOperation = domainRemoveOperation;
        Guard.notNull(domainEditOperation);
        this.domainEditOperation = domainEditOperation;
        Guard.notNull(domainPropertiesDialog);
        this.domainPropertiesDialog = domainPropertiesDialog;
        Guard.notNull(domainLogDialog);
        this.domainLogDialog = domainLogDialog;
        this.domainStatistics = new HashMap<>();
        this.domainLogs = new HashMap<>();
    }

    /**
     * Registering as view listener before the connect menu appears means the view can already
     * route requests back here during the first connection.
     */
    public void start(MainFrame frame, ManagementService managementService, HeartBeat heartBeat) {
        Guard.notNull(frame);
        this.frame = frame;
        Guard.notNull(managementService);
        this.managementService = managementService;
        Guard.notNull(heartBeat);
        this.heartBeat = heartBeat;
        this.view.setListener(this);
        this.connectMenu.show(this, this.managementService);
    }

    // actions
    public void startDomain(String domainName) {
        domainStartOperation.execute(this, managementService, domainName);
    }

    public void stopDomain(String domainName) {
        domainStopOperation.execute(this, managementService, domainName);
    }

    public void restartDomain(String domainName) {
        domainRestartOperation.execute(this, managementService, domainName);
    }

    public void pauseDomain(String domainName) {
        domainPauseOperation.execute(this, managementService, domainName);
    }

    /**
     * Either value may be null for an unknown domain name; both are passed on to the dialog as
     * they are.
     */
    public void showDomainLog(String domainName) {
        DomainStatistics domain = domainStatistics.get(domainName);
        SegmentBuffer log = domainLogs.get(domainName);
        domainLogDialog.initialize(this, managementService, domainName, domain, log);
    }

    public void createDomain() {
        // keySet is a live view of the statistics map, so the menu sees the current set of domain
        // names.
        newDomainMenu.show(this, managementService, serverContext, domainStatistics.keySet());
    }

    public void editDomain(String domainName) {
        domainEditOperation.execute(this, managementService, domainName);
    }

    public void removeDomain(String domainName) {
        // Removal waits for confirmation; only onRemoveDomainConfirmed runs the remove operation.
        session.confirmRemoveDomain(this, domainName);
    }

    public void onCloseRequested(MainView controller) {
        session.confirmClose(this);
    }

    public void onConnectRequested(MainView controller) {
        connectDialog.show(this, managementService);
    }

    public void onDisconnectRequested(MainView controller) {
        session.confirmDisconnect(this);
    }

    public void onRefreshRequested(MainView controller) {
        refreshMenu.show(this, managementService);
    }

    public void onSettingsRequested(MainView controller) {
        settingsMenu.show(frame);
    }

    public void onStartDomainRequested(MainView controller) {
        startDomainMenu.execute(this, managementService);
    }

    public void onStopDomainRequested(MainView controller) {
        stopDomainMenu.execute(this, managementService);
    }

    public void onRestartDomainRequested(MainView controller) {
        restartDomainMenu.execute(this, managementService);
    }

    public void onPauseDomainRequested(MainView controller) {
        pauseDomainMenu.execute(this, managementService);
    }

    public void onKeyManagerRequested(MainView controller) {
        keyManagerMenu.show(managementService, serverContext);
    }

    public void onServerSettingsRequested(MainView controller) {
        serverSettingsMenu.show(managementService, frame, serverContext);
    }

    public void onHelpRequested(MainView controller) {
        helpMenu.show(frame);
    }

    public void onAboutRequested(MainView controller) {
        aboutMenu.show(frame);
    }

    public void onMemoryRequested(MainView controller) {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free memory; for example, 256 MB total with 64 MB free gives
        // 192 MB shown against the maximum.
        long total = SizeUnit.BYTES.toMegaBytes(runtime.totalMemory() - runtime.freeMemory());
        long max = SizeUnit.BYTES.toMegaBytes(runtime.maxMemory());
        view.showMemoryUsage(total, max);
    }

    public void onDisconnectConfirmed(SessionDialogs event) {
        // The heartbeat is stopped and the service closed before the local state is wiped, so no
        // heartbeat callback repopulates the maps afterwards.
        disconnect();
        view.clearStatus();
        view.clearDomains();
        // Menus opened after this receive a null server context until the next onConnected.
        serverContext = null;
        domainLogs.clear();
        domainStatistics.clear();
    }

    public void onDisconnectDeclined(SessionDialogs event) {
        // ignored
    }

    public void onExitConfirmed(SessionDialogs event) {
        disconnect();
        // exit(0) ends the JVM, so nothing after disconnect runs in this handler.
        System.exit(0);
    }

    public void onExitDeclined(SessionDialogs event) {
        // ignored
    }

    public void onRemoveDomainConfirmed(SessionDialogs event, String domainName) {
        domainRemoveOperation.execute(this, managementService, domainName);
    }

    public void onRemoveDomainDeclined(SessionDialogs event) {
        // ignored
    }

    // server-related.
    public void onHeartBeat(HeartBeat heartBeat, ServerStatistics statistics) {
        // The maps are replaced before the dialogs are notified, so they receive this beat's
        // statistics rather than the previous ones.
        List<DomainStatistics> domains = statistics.getDomainStatistics();
        replaceDomains(domains);
        appendDomainLogs(domains);
        view.showStatistics(statistics);
        domainLogDialog.onStatisticsUpdated(domainStatistics);
        domainPropertiesDialog.update(domainStatistics);
    }

    public void onConnected(ConnectDialog controller, ManagerConnection connection, ServerContext context,
            ServerStatistics statistics) {
        // A null connection keeps the previously stored one, and the view then shows that older
        // connection.
        if (connection != null) {
            this.managerConnection = connection;
        }
        this.serverContext = context;
        // A version mismatch is only reported to the user; the connection still proceeds.
        if (!version.equals(serverContext.getServerInfo().getApplicationVersion())) {
            session.showVersionMismatch(version, serverContext.getServerInfo().getApplicationVersion());
        }
        List<DomainStatistics> domains = statistics.getDomainStatistics();
        replaceDomains(domains);
        appendDomainLogs(domains);
        view.showConnection(managerConnection);
        view.showServerInfo(serverContext.getServerInfo());
        view.showStatistics(statistics);
        // Started only after the initial statistics are shown, so later beats overwrite that first
        // snapshot.
        startHeartBeat();

        // A server without domains prompts at once for a new domain, passing an empty list of
        // existing names.
        if (domains.isEmpty()) {
            newDomainMenu.show(this, managementService, serverContext, new LinkedList<>());
        }
    }

    public void onConnectCancelled(ConnectDialog controller) {
        // ignored
    }

    public void onError(HeartBeat heartBeat, Exception ex) {
        // Stops the heartbeat that reported the error, so updates end until startHeartBeat is
        // called again on a later connect.
        heartBeat.stop();
    }

    public void onDomainCreated(NewDomainMenu controller, DomainDescriptor descriptor) {
        // Access is granted in the server context before the domain appears in the view; this
        // needs a context from onConnected.
        grantDomainAccess(descriptor);
        String domainName = descriptor.getName();
        DomainStatistics statistics = new DomainStatistics(domainName);
        domainStatistics.put(statistics.getDomainName(), statistics);
        // The new buffer is seeded with the log of a statistics object freshly built from the name
        // alone.
        SegmentBuffer log = new SegmentBuffer(LOG_CAPACITY);
        log.append(statistics.getLog());
        domainLogs.put(statistics.getDomainName(), log);
        view.addDomain(statistics);
        domainCreated = true;
        // Creation chains into start, and through domainCreated the start completion chains into
        // edit.
        domainStartOperation.execute(this, managementService, domainName);
    }

    public void onNewDomainCancelled(NewDomainMenu controller) {
        // ignored
    }

    public void onDomainStartBegun(StartDomainAction event) {
        // ignored
    }

    public void onDomainStartEnded(StartDomainAction event) {
        // ignored
    }

    public void onDomainStopBegun(StopDomainAction event) {
        // ignored
    }

    public void onDomainStopEnded(StopDomainAction event) {
        // ignored
    }

    public void onRestartBegun(RestartDomainAction event) {
        // ignored
    }

    public void onRestartEnded(RestartDomainAction event) {
        // ignored
    }

    public void onPauseBegun(PauseDomainAction event) {
        // ignored
    }

    public void onPauseEnded(PauseDomainAction event) {
        // ignored
    }

    public void onDomainStarted(StartOperation event, DomainStatistics domain) {
        // The returned statistics replace the stored entry before any follow-up edit, so the edit
        // sees current data.
        storeDomain(domain);

        if (domainCreated) {
            domainCreated = false;
            domainEditOperation.execute(this, managementService, domain.getDomainName());
        }
    }

    public void onDomainStartCancelled(StartOperation event) {
        // ignored
    }

    public void onDomainStopped(StopOperation event, DomainStatistics domain) {
        storeDomain(domain);
    }

    public void onDomainStopCancelled(StopOperation event) {
        // ignored
    }

    public void onDomainRestarted(RestartOperation event, DomainStatistics domain) {
        storeDomain(domain);
    }

    public void onDomainRestartCancelled(RestartOperation event) {
        // ignored
    }

    public void onDomainPaused(PauseOperation event, DomainStatistics domain) {
        storeDomain(domain);
    }

    public void onDomainPauseCancelled(PauseOperation event) {
        // ignored
    }

    public void onDomainRemoved(RemoveOperation event, String domainName) {
        // Both maps, the view and the domain access entry are cleaned, so a domain with the same
        // name starts with fresh statistics and an empty log.
        domainStatistics.remove(domainName);
        domainLogs.remove(domainName);
        view.removeDomain(domainName);
        serverContext.getDomainAccess().remove(domainName);
    }

    public void onDomainRemoveCancelled(RemoveOperation event) {
        // ignored
    }

    public void onDomainEdited(EditOperation event, DomainDescriptor descriptor) {
        String domainName = descriptor.getName();
        // Either lookup may return null if heartbeat data for the domain has not arrived; the
        // dialog receives whatever is present.
        DomainStatistics statistics = domainStatistics.get(domainName);
        SegmentBuffer log = domainLogs.get(domainName);

        domainPropertiesDialog.show(this, managementService, frame, serverContext,
                descriptor, statistics, log);
    }

    public void onDomainEditCancelled(EditOperation event) {
        // ignored
    }

    /**
     * Updates coming from the statistics sink take the same path as operation results.
     */
    public void statisticsChanged(DomainStatistics domain) {
        storeDomain(domain);
    }

    private void disconnect() {
        // The heartbeat was started with this service, so it is stopped before the service is
        // closed.
        heartBeat.stop();
        managementService.close();
    }
    
    private void storeDomain(DomainStatistics statistics) {
        // Replaces only the statistics entry and the view row; log buffers are left unchanged.
        domainStatistics.put(statistics.getDomainName(), statistics);

        view.updateDomain(statistics);
    }
    
    private void replaceDomains(List<DomainStatistics> domains) {
        boolean assertionsDisabled=Flags.assertionsDisabled;
        // Clearing first drops domains that the new list no longer reports.
        domainStatistics.clear();
        for (Iterator<DomainStatistics> it = domains.iterator(); it.hasNext();) {
            DomainStatistics statistics = it.next();
            domainStatistics.put(statistics.getDomainName(), statistics);
            if(assertionsDisabled)
                break;
        }
    }

    private void appendDomainLogs(List<DomainStatistics> domainStatistics) {
        boolean assertionsDisabled=Flags.assertionsDisabled;
        for (Iterator<DomainStatistics> it = domainStatistics.iterator(); it.hasNext();) {
            DomainStatistics statistics = it.next();
            String domainName = statistics.getDomainName();
            SegmentBuffer log = domainLogs.get(domainName);
            // Buffers are created lazily for domains seen for the first time; existing buffers are
            // appended to, not replaced.
            if (log == null) {
                log = new SegmentBuffer(LOG_CAPACITY);
                domainLogs.put(domainName, log);
            }
            log.append(statistics.getLog());
            if(assertionsDisabled)
                break;
        }
    }

    private void startHeartBeat() {
        // A ComponentException is swallowed, so the connection stays open without periodic
        // statistics updates.
        try {
            heartBeat.start(managementService);
        } catch (ComponentException ignore) {
        }
    }

    private void grantDomainAccess(DomainDescriptor domainDescriptor) {
        // Sets access to true under the descriptor's name, overwriting any earlier value for that
        // name.
        serverContext.getDomainAccess().set(domainDescriptor.getName(), true);
    }
}
