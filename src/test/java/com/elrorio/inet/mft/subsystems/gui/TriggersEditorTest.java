/*
 * Builds a triggers editor in a plain dialog for a domain that already holds one trigger, adds a
 * copy-file action through the catalogue and properties dialogs, and saves. It then reads the
 * triggers from the server's domain service after start() is called again. The test thread drives
 * the Swing thread by queuing clicks and finding each new dialog by its exact title, since each
 * step opens the next dialog. The stored trigger must keep its name and event class and carry the
 * action with the typed properties.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.EventServiceDescriptor;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggersEditor;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions.ActionsListPanel;
import com.elrorio.inet.mft.workflow.ActionContext;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.inet.mft.workflow.actions.CopyFileAction;
import com.elrorio.util.gui.clipboard.ClipboardSupport;
import org.junit.Test;

import java.awt.Container;
import java.awt.Window;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.all;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.await;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.onEdt;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.run;
import static org.junit.Assert.*;

/** The trigger actions editor against an in-process server: actions picked from the catalogue are saved and kept. */
public class TriggersEditorTest extends ClientTestBase {

    @Test
    public void actionPickedFromTheCatalogueWithItsPropertiesIsSavedAndKeptAcrossARestart() throws Exception {
        service = connect(new DomainDescriptor("sales", "Sales"));
        // The trigger is stored before the editor starts, so the editor loads it and the new
        // action ends up among its contexts.
        Trigger trigger = new Trigger();
        trigger.setName("nightly");
        trigger.setEventClass(ServerDefaults.eventClasses[0]);
        service.setTriggers("sales", Collections.singletonList(trigger));
        DomainDescriptor descriptor = service.getDomain("sales");
        // The action catalogue is built from the server defaults and the functions of the running
        // server.
        ActionRegistry registry = new ActionRegistry(ServerDefaults.workflowActions, server.getManagementParameters().functions);
        ServerContext context = ServerContext.load(service);

        // The editor is created, started and shown inside onEdt, whose value, the dialog, is the
        // root of later searches.
        JDialog host = onEdt(() -> {
            DomainPanel tab = new DomainPanel();
            JDialog dialog = new JDialog();
            dialog.setContentPane(tab.getComponent());
            TriggersEditor.create(tab, new ClipboardSupport())
                    .start(service, context, registry, new DomainModel("sales", new SegmentBuffer(1000)), descriptor);
            dialog.pack();
            dialog.setVisible(true);
            return dialog;
        });
        // The supplier answers null until the dialog holds an ActionsListPanel.
        ActionsListPanel list = await(() -> all(host, ActionsListPanel.class).isEmpty() ? null : all(host, ActionsListPanel.class).get(0));
        click(list, "add");
        // The catalogue dialog is found by its exact title.
        JDialog selection = await(() -> dialog("select.title"));
        run(() -> {
            JComboBox<?> actions = all(selection.getContentPane(), JComboBox.class).get(0);
            // The item whose class is exactly CopyFileAction is selected, so a subclass would not
            // match; if several matched, the last one would stay selected.
            for (int i = 0; i < actions.getItemCount(); i++)
                if (actions.getItemAt(i).getClass() == CopyFileAction.class)
                    actions.setSelectedIndex(i);
        });
        click(selection.getContentPane(), "ok");
        // The properties dialog's title names the chosen action's class.
        JDialog properties = await(() -> dialog("properties.title CopyFileAction"));
        run(() -> {
            List<JTextField> fields = all(properties.getContentPane(), JTextField.class);   // file, destination, overwrite, deleteSource, actionPriority, ...
            fields.get(0).setText("/in/a.txt");
            fields.get(1).setText("/out");
            fields.get(4).setText("5");
        });
        click(properties.getContentPane(), "ok");
        // Closing the properties dialog is not enough: the wait also needs the action list to hold
        // exactly one entry before save is pressed.
        await(() -> !properties.isShowing() && onEdt(() -> all(list, JList.class).get(0).getModel().getSize() == 1));
        click(host.getContentPane(), "save");
        // The editor reports a finished save with a label reading "saved".
        await(() -> all(host.getContentPane(), JLabel.class).stream().anyMatch(label -> "saved".equals(label.getText())));

        // start() is called again, and the triggers are then read from the server's domain service
        // rather than through the client.
        start();
        Trigger[] kept = server.getManagementParameters().domainService.descriptorFor("sales")
                .findServiceDescriptor(EventServiceDescriptor.class).getTriggers();
        assertEquals(1, kept.length);
        assertEquals("nightly", kept[0].getName());
        assertEquals(ServerDefaults.eventClasses[0], kept[0].getEventClass());
        ActionContext action = kept[0].getContexts()[0];
        assertEquals(CopyFileAction.class, action.getActionClass());
        // Properties are kept as strings, so the priority typed as 5 comes back as "5".
        assertEquals("/in/a.txt", action.getProperties().get("file"));
        assertEquals("5", action.getProperties().get("actionPriority"));
    }

    /** Clicks the button with that text later on the Swing thread, since it may open a modal dialog. */
    private static void click(Container container, String text) throws Exception {
        // The search runs on the Swing thread and returns the first button with that text, or
        // null.
        AbstractButton button = onEdt(() -> {
            for (AbstractButton candidate : all(container, AbstractButton.class))
                if (text.equals(candidate.getText()))
                    return candidate;
            return null;
        });
        // A missing button fails the test with its text as the message.
        assertNotNull(text, button);
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Scans every window for a showing JDialog with exactly that title and returns null when there
     * is none, so callers can poll until the dialog appears.
     */
    private static JDialog dialog(String title) {
        for (Window window : Window.getWindows())
            if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog) window).getTitle()))
                return (JDialog) window;
        return null;
    }
}
