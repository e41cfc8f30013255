/*
 * Starts the management client in a fixed order. It sets the Swing look and feel, builds the
 * action registry on the main thread, and builds the window and its MainController on the event
 * dispatch thread, waiting for that step. It then creates the remote management service and a
 * heartbeat and queues a start task on the event thread. main reads the controller field right
 * after the window step, which is why that step uses invokeAndWait rather than invokeLater.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.Function;
import com.elrorio.inet.mft.subsystems.gui.ActionRegistry;
import com.elrorio.inet.mft.subsystems.gui.MainController;
import com.elrorio.inet.mft.subsystems.gui.MainFrame;
import com.elrorio.inet.mft.subsystems.gui.MainWindow;
import com.elrorio.inet.mft.subsystems.gui.SessionDialogs;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainController;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainPropertiesDialog;
import com.elrorio.inet.mft.subsystems.gui.menu.about.AboutMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.connect.ConnectDialog;
import com.elrorio.inet.mft.subsystems.gui.menu.connect.ConnectMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.connect.RefreshMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.help.HelpMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.keymanager.KeyManagerMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.newdomain.NewDomainMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.serversettings.ServerSettingsMenu;
import com.elrorio.inet.mft.subsystems.gui.menu.settings.SettingsMenu;
import com.elrorio.inet.mft.subsystems.gui.operation.EditOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.PauseDomainAction;
import com.elrorio.inet.mft.subsystems.gui.operation.PauseOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.RemoveOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.RestartDomainAction;
import com.elrorio.inet.mft.subsystems.gui.operation.RestartOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.StartDomainAction;
import com.elrorio.inet.mft.subsystems.gui.operation.StartOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.StopDomainAction;
import com.elrorio.inet.mft.subsystems.gui.operation.StopOperation;
import com.elrorio.inet.mft.subsystems.management.HeartBeat;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.RemoteManagementService;
import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.gui.clipboard.ClipboardSupport;
import com.elrorio.util.reflection.ObjectCreator;

import java.awt.EventQueue;
import java.util.Arrays;

import javax.swing.UIManager;

/** The Swing management client: connects to a server and manages its domains. */
public class ManagementApplication {
    /**
     * Period handed to HeartBeat: 5000 ms, or five seconds.
     */
    private static final long HEARTBEAT_PERIOD_MILLIS = 5000L;

    /**
     * Both fields are set on the event dispatch thread in createWindow; main reads controller only
     * after invokeAndWait has returned.
     */
    MainFrame frame;
    MainController controller;

    public static void main(String[] args) throws Exception {
        String lookAndFeel = ServerDefaults.defaultLookAndFeelInfo.getClassName();
        // An empty class name in the defaults selects the cross-platform look and feel. It is set
        // before any component exists, so every window uses it.
        UIManager.setLookAndFeel(lookAndFeel.isEmpty() ? UIManager.getCrossPlatformLookAndFeelClassName() : lookAndFeel);

        final ManagementApplication application = new ManagementApplication();
        // Built before the window, so the domain properties dialog receives the finished registry.
        final ActionRegistry registry = application.createRegistry();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                application.createWindow(registry);
            }
        });
        ManagementService managementService = RemoteManagementService.create();
        HeartBeat heartBeat = new HeartBeat(application.controller, HEARTBEAT_PERIOD_MILLIS);
        // Queued after the window exists, so it runs on the event thread with the controller in
        // place; the service and heartbeat are handed over to ManagementStartTask.
        EventQueue.invokeLater(new ManagementStartTask(application, managementService, heartBeat));
    }

    private ActionRegistry createRegistry() throws Exception {
        // Cloned so that sorting does not reorder the shared defaults array.
        Action[] actions = ServerDefaults.workflowActions.clone();
        Arrays.sort(actions, new ActionNameComparator());
        Function[] functions = new Function[ServerDefaults.functionClasses.length];
        for (int i = 0; i < functions.length; i++) {
            // Each function class is instantiated through ObjectCreator; any exception it throws
            // propagates out of createRegistry and main.
            functions[i] = ObjectCreator.create(ServerDefaults.functionClasses[i]);
        }
        Arrays.sort(functions, new FunctionNameComparator());
        return new ActionRegistry(actions, functions);
    }

    private void createWindow(ActionRegistry registry) {
        // String.valueOf turns a missing manifest version into the text null rather than a null
        // reference.
        String version = String.valueOf(ManagementApplication.class.getPackage().getImplementationVersion());
        ClipboardSupport clipboard = new ClipboardSupport();
        frame = new MainFrame();
        ConnectDialog connectDialog = new ConnectDialog(frame);
        // The controller receives every menu, action, operation and dialog at once. All of them
        // share the one frame as parent, and the domain controller gets the single clipboard
        // helper.
        controller = new MainController(version, new MainWindow(frame), new SessionDialogs(frame),
                new ConnectMenu(frame, connectDialog), connectDialog, new RefreshMenu(connectDialog), new SettingsMenu(),
                NewDomainMenu.create(frame), StartDomainAction.create(frame), StopDomainAction.create(frame),
                RestartDomainAction.create(frame), PauseDomainAction.create(frame), new KeyManagerMenu(frame),
                new ServerSettingsMenu(), new HelpMenu(), new AboutMenu(version),
                StartOperation.create(frame), StopOperation.create(frame), RestartOperation.create(frame),
                PauseOperation.create(frame), RemoveOperation.create(frame), EditOperation.create(frame),
                new DomainPropertiesDialog(frame, registry), DomainController.create(frame, clipboard));
    }
}
