/*
 * Drives the real MainController against the in-process server. Before starts the server and makes
 * an unopened client service. connect builds the frame, window, session dialogs and controller on
 * the Swing thread, with subclasses that record into shown and mismatches, and logs in through the
 * real connect dialog. Tests then act either on the server through DomainService or on the
 * controller, and read results back through next, which takes recorded items of a wanted type, and
 * rows, which reads the domain table. The static helpers onEdt, run, await, window and all are
 * shared with the other client tests.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.Function;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.application.ManagementApplication;
import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.management.common.ManagerConfiguration;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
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
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;
import com.elrorio.inet.mft.subsystems.management.RemoteManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.ApiTestBase;
import com.elrorio.util.gui.clipboard.ClipboardSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;

/** The client's jobs against an in-process server: the main controller wired as {@link ManagementApplication} wires it, driven as a user would. */
public class MainControllerTest extends ApiTestBase {

    /**
     * getImplementationVersion answers null when the manifest has no version, and String.valueOf
     * turns that into "null"; connect passes this as the client version wherever no mismatch is
     * wanted.
     */
    private static final String VERSION = String.valueOf(ManagementApplication.class.getPackage().getImplementationVersion());

    /** What the main window was given: server statistics, updated domains, removed domain names; heartbeat errors. */
    private final BlockingQueue<Object> shown = new LinkedBlockingQueue<Object>();
    /**
     * Each entry is "clientVersion/serverVersion", added by the SessionDialogs override in
     * connect.
     */
    private final List<String> mismatches = new ArrayList<String>();
    private DomainService domains;
    private ManagementService service;
    private MainFrame frame;
    private MainController controller;
    private HeartBeat heartBeat;

    @Before
    public void startServer() throws Exception {
        // The server's DomainService is kept so tests can make and check domains without going
        // through the client.
        start();
        domains = server.getManagementParameters().domainService;
        // The service is created but not opened; the connect dialog opens it.
        service = RemoteManagementService.create();
    }

    @After
    public void closeClient() throws Exception {
        // heartBeat stays null when a test ended before connect built it.
        if (heartBeat != null)
            heartBeat.stop();
        service.close();
        run(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }

    @Test
    public void connectsRefusingAWrongPasswordAndShowsTheDomainsAndTheirState() throws Exception {
        // Opens the service directly, outside the GUI, so the server's refusal arrives as a
        // ManagerException.
        service.setConfiguration(new ManagerConfiguration("127.0.0.1", managerPort(), 10000L, "admin", "wrong"));
        try {
            service.open();
            fail();
        } catch (ManagerException e) {
            assertEquals("NOT_AUTHENTICATED", e.getMessage());   // the server's code
        }
        newDomain("one", true);
        newDomain("two", true);
        // "two" is started and then paused, so the three domains show three different states.
        domains.pauseDomain("two");
        newDomain("three", false);
        // The first password is refused and the dialog stays open for the second; see connect.
        connect(VERSION, "wrong", "secret");
        // rows is a TreeMap, so names come out in alphabetical order whatever the table's order.
        assertEquals("{one=RUNNING, three=STOPPED, two=PAUSED}", rows().toString());
        assertEquals(Collections.emptyList(), mismatches);
    }

    @Test
    public void versionMismatchIsShown() throws Exception {
        newDomain("one", false);
        // The client claims version 0.9, and the controller reports the pair through
        // showVersionMismatch.
        connect("0.9", "secret");
        assertEquals(Collections.singletonList("0.9/" + server.getManagementParameters().applicationVersion), mismatches);
    }

    @Test
    public void heartBeatRefreshesStatisticsStopsOnErrorAndDisconnectClears() throws Exception {
        newDomain("one", false);
        connect(VERSION, "secret");
        // Made after the first load, so the table can only learn of it later.
        newDomain("late", true);
        await(() -> "RUNNING".equals(rows().get("late")));   // only a heartbeat's statistics bring it
        // Closing the service under the running heartbeat makes its next poll fail.
        service.close();
        // next skips statistics still queued until it reaches the error recorded by the
        // controller's onError.
        next(Exception.class);
        heartBeat.start(service);   // throws when the heartbeat still runs
        heartBeat.stop();
        // null stands for the confirming dialog; afterwards the table has no rows.
        run(() -> controller.onDisconnectConfirmed(null));
        assertTrue(rows().isEmpty());
    }

    @Test
    public void wizardCreatesADomainThatIsStartedStoppedPausedRestartedAndRemoved() throws Exception {
        connect(VERSION, "secret");   // no domain yet: the wizard comes up
        finishWizard("sales");
        // The first DomainStatistics after the wizard belongs to the new domain, which is already
        // running.
        assertEquals(DomainState.RUNNING, DomainState.stateFor(next(DomainStatistics.class)));
        assertTrue(domains.isRunning("sales"));
        await(() -> window(JList.class));   // then its properties

        // Each operation is posted and its result read from the next domain update; the server's
        // own state is then checked through DomainService.
        assertEquals(DomainState.STOPPED, apply(() -> controller.stopDomain("sales")));
        assertFalse(domains.isRunning("sales"));
        assertEquals(DomainState.RUNNING, apply(() -> controller.startDomain("sales")));
        assertTrue(domains.isRunning("sales"));
        assertEquals(DomainState.PAUSED, apply(() -> controller.pauseDomain("sales")));
        assertTrue(domains.domainFor("sales").isPaused());
        assertEquals(DomainState.RUNNING, apply(() -> controller.restartDomain("sales")));
        assertFalse(domains.domainFor("sales").isPaused());
        assertEquals("RUNNING", rows().get("sales"));

        run(() -> controller.onRemoveDomainConfirmed(null, "sales"));   // what the removal's confirmation answers
        // removeDomain recorded the name, which next picks out past any statistics.
        assertEquals("sales", next(String.class));
        assertTrue(domains.domains().isEmpty());
        await(() -> rows().isEmpty());   // a heartbeat's statistics fetched before the removal may show it once more
    }

    @Test
    public void wizardRefusesAnExistingName() throws Exception {
        newDomain("sales", false);
        connect(VERSION, "secret");
        // Posted rather than run, so the test thread is free to drive the wizard.
        SwingUtilities.invokeLater(() -> controller.createDomain());
        Window wizard = finishWizard("sales");
        // all takes the option pane inside the warning's window.
        JOptionPane warning = all(await(() -> window(JOptionPane.class)), JOptionPane.class).get(0);
        // Setting the value answers the warning as if OK were pressed.
        run(() -> warning.setValue(JOptionPane.OK_OPTION));
        // The warning is gone but the wizard stays open for another name, and the server still has
        // only the one domain.
        await(() -> window(JOptionPane.class) == null && wizard.isShowing());
        assertEquals(1, domains.domains().size());
    }

    @Test
    public void domainWindowShowsTheLinesTheServerLogged() throws Exception {
        newDomain("one", false);
        connect(VERSION, "secret");
        // "one" was never started, so its log cannot hold the start line yet.
        run(() -> controller.showDomainLog("one"));
        Window window = await(() -> window(JTextArea.class));
        JTextArea log = all(window, JTextArea.class).get(0);
        assertFalse(log.getText().contains("domain started"));
        run(() -> {
            // Clicks every button whose text is "start"; in the domain window this starts "one" on
            // the server.
            for (AbstractButton button : all(window, AbstractButton.class))
                if (button.getText().equals("start"))
                    button.doClick();
        });
        assertEquals(DomainState.RUNNING, DomainState.stateFor(next(DomainStatistics.class)));
        // The log's lines come from the server, so the text is polled until the start line
        // arrives.
        await(() -> log.getText().contains("domain started"));
    }

    private int managerPort() {
        // The port of the server's management web server, typed into the connect dialog.
        return server.getManagementParameters().managementWebServer.getManagerPort();
    }

    /**
     * Creates the domain on the server directly; started decides whether it is also started.
     */
    private void newDomain(String name, boolean started) throws Exception {
        domains.newDomainFor(new DomainDescriptor(name, ""));
        if (started)
            domains.startDomain(name);
    }

    /** Wires the main window as the program does, starts it and types the passwords into the connect dialog until it is connected. */
    private void connect(String version, String... passwords) throws Exception {
        // Everything is built on the Swing thread; the overrides call super first and then record,
        // so the window has already changed when the test reads the record.
        run(() -> {
            frame = new MainFrame();
            ConnectDialog connect = new ConnectDialog(frame);
            MainWindow view = new MainWindow(frame) {
                public void showStatistics(ServerStatistics statistics) {
                    super.showStatistics(statistics);
                    shown.add(statistics);
                }

                public void updateDomain(DomainStatistics statistics) {
                    super.updateDomain(statistics);
                    shown.add(statistics);
                }

                public void removeDomain(String domainName) {
                    super.removeDomain(domainName);
                    shown.add(domainName);
                }
            };
            SessionDialogs session = new SessionDialogs(frame) {
                public void showVersionMismatch(String clientVersion, String serverVersion) {
                    mismatches.add(clientVersion + "/" + serverVersion);
                }
            };
            // Only this subclass's onError adds recording; every other collaborator is the plain
            // one.
            controller = new MainController(version, view, session, new ConnectMenu(frame, connect), connect, new RefreshMenu(connect),
                    new SettingsMenu(), NewDomainMenu.create(frame), StartDomainAction.create(frame), StopDomainAction.create(frame),
                    RestartDomainAction.create(frame), PauseDomainAction.create(frame), new KeyManagerMenu(frame), new ServerSettingsMenu(),
                    new HelpMenu(), new AboutMenu(version), StartOperation.create(frame), StopOperation.create(frame),
                    RestartOperation.create(frame), PauseOperation.create(frame), RemoveOperation.create(frame), EditOperation.create(frame),
                    new DomainPropertiesDialog(frame, new ActionRegistry(ServerDefaults.workflowActions, new Function[0])),
                    DomainController.create(frame, new ClipboardSupport())) {
                public void onError(HeartBeat heartBeat, Exception ex) {
                    super.onError(heartBeat, ex);
                    shown.add(ex);
                }
            };
            // The controller is the heartbeat's listener; 100 is its interval argument.
            heartBeat = new HeartBeat(controller, 100);
        });
        // start is posted so the test thread is free to find and fill the connect dialog.
        SwingUtilities.invokeLater(() -> controller.start(frame, service, heartBeat));
        Window dialog = await(() -> window(JPasswordField.class));
        // The dialog's default button is the connect button.
        AbstractButton connectButton = ((JDialog) dialog).getRootPane().getDefaultButton();
        for (int i = 0; i < passwords.length; i++) {
            String password = passwords[i];
            await(connectButton::isEnabled);   // not busy: a refused login leaves the dialog open with the server's code
            // The label check reads the dialog on the Swing thread.
            boolean refused = onEdt(() -> {
                for (JLabel label : all(dialog, JLabel.class))
                    if ("NOT_AUTHENTICATED".equals(label.getText()))
                        return true;
                return false;
            });
            // On the first attempt nothing has been refused yet; on each later attempt the one
            // before must have been refused, so every password but the last has to be wrong.
            assertEquals(i > 0, refused);
            run(() -> {
                List<JTextField> fields = all(dialog, JTextField.class);
                // all finds fields depth-first: host, port, login, then at index 3 the
                // JPasswordField, which is a JTextField subclass.
                fields.get(0).setText("127.0.0.1");
                fields.get(1).setText(String.valueOf(managerPort()));
                fields.get(2).setText("admin");
                fields.get(3).setText(password);
                connectButton.doClick();
            });
        }
        // The first ServerStatistics shown marks a finished login, after which the dialog must be
        // closed.
        next(ServerStatistics.class);
        assertFalse(dialog.isShowing());
    }

    /** Types the name into the new-domain wizard and finishes it, without waiting: a refused name shows a modal warning. */
    private Window finishWizard(String name) throws Exception {
        // The wizard is the showing window with a text field; its first field is the domain name.
        Window wizard = await(() -> window(JTextField.class));
        // The name is set and the default button clicked in one posted task, so the click sees the
        // name.
        SwingUtilities.invokeLater(() -> {
            all(wizard, JTextField.class).get(0).setText(name);
            ((JDialog) wizard).getRootPane().getDefaultButton().doClick();
        });
        return wizard;
    }

    /** Runs a domain operation of the main window and answers the state the window then shows. */
    private DomainState apply(Runnable request) throws Exception {
        // Posted rather than run, so the test thread can wait for the result.
        SwingUtilities.invokeLater(request);
        // The state comes from the next DomainStatistics shown after the request, with other items
        // skipped.
        return DomainState.stateFor(next(DomainStatistics.class));
    }

    private <T> T next(Class<T> type) throws InterruptedException {
        // Items of other types are dropped; each poll waits up to 20 seconds, so the whole wait
        // can run longer while other items keep arriving.
        for (; ; ) {
            Object item = shown.poll(20, TimeUnit.SECONDS);
            assertNotNull("nothing shown in time", item);
            if (type.isInstance(item))
                return type.cast(item);
        }
    }

    /** The domain table of the main window: name to state. */
    private Map<Object, Object> rows() throws Exception {
        return onEdt(() -> {
            // The first table under the frame is taken as the domain table, with the name in
            // column 0 and the state in column 1.
            JTable table = all(frame, JTable.class).get(0);
            // A TreeMap sorts by name, so toString comparisons are stable.
            Map<Object, Object> rows = new TreeMap<Object, Object>();
            for (int row = 0; row < table.getRowCount(); row++)
                rows.put(table.getValueAt(row, 0), table.getValueAt(row, 1));
            return rows;
        });
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        // invokeAndWait throws when called on the Swing thread itself, so a call already there
        // runs the task directly; this lets the helpers nest.
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeAndWait(task);
        // get rethrows the call's exception wrapped in an ExecutionException.
        return task.get();
    }

    static void run(Runnable action) throws Exception {
        // Adapts a Runnable to onEdt, so it waits and passes on failures the same way.
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    /** Polls the probe on the Swing thread until it answers neither null nor false. */
    static <T> T await(Callable<T> probe) throws Exception {
        // The deadline is 20 seconds; between probes the test thread sleeps 20 ms while the Swing
        // thread goes on.
        long end = System.currentTimeMillis() + 20000;
        for (; ; ) {
            T value = onEdt(probe);
            // Boolean.FALSE.equals lets a Boolean probe act as a condition, while other probes
            // answer the object they found.
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The showing window that holds a component of that type. */
    static Window window(Class<? extends Component> type) {
        // Takes the first match in Window.getWindows order, and answers null if no showing window
        // holds one.
        for (Window window : Window.getWindows())
            if (window.isShowing() && !all(window, type).isEmpty())
                return window;
        return null;
    }

    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Depth-first: each component comes before its children, and the container itself is not
        // checked.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component))
                found.add(type.cast(component));
            if (component instanceof Container)
                found.addAll(all((Container) component, type));
        }
        return found;
    }
}
