/*
 * Lists the trigger runs that a TriggerRunsOperation reports, and sends it commands for them.
 * start sets the management service and domain that every command uses. The four buttons share one
 * listener that picks the command, and each answer comes back through onTriggerStates, which
 * replaces the list. run starts a named trigger through the same operation.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers;

import com.elrorio.inet.mft.TriggerState;
import com.elrorio.inet.mft.subsystems.gui.operation.TriggerRunsListener;
import com.elrorio.inet.mft.subsystems.gui.operation.TriggerRunsOperation;
import com.elrorio.inet.mft.subsystems.gui.operation.TriggerRunsOperation.Command;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/** The runs in progress of a domain's triggers, each with the action it stands at, and refresh, pause, resume and kill. */
public class TriggerRunsPanel implements TriggerRunsListener, ActionListener {

    private final Messages messages;
    private final TriggerRunsOperation operation;
    private final DefaultListModel<TriggerState> states = new DefaultListModel<TriggerState>();
    private final JList<TriggerState> list = new JList<TriggerState>(states);
    private final JButton refreshButton;
    private final JButton pauseButton;
    private final JButton resumeButton;
    private final JButton killButton;
    private final JPanel panel;
    /**
     * Set by start; every command sends them, so start must come first.
     */
    private ManagementService managementService;
    private String domainName;

    public TriggerRunsPanel(Component owner, Messages messages) {
        this.messages = messages;
        operation = TriggerRunsOperation.create(owner);
        list.setCellRenderer(new DefaultListCellRenderer() {
            // Renders each state as id, trigger name, step and action separated by spaces, with
            // the paused word appended when the run is paused, e.g. "7 nightly 2 copy".
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                TriggerState state = (TriggerState) value;
                String text = state.getId() + " " + state.getTriggerName() + " " + state.getStep() + " " + state.getAction()
                        + (state.isPaused() ? " " + TriggerRunsPanel.this.messages.getText("paused") : "");
                return super.getListCellRendererComponent(list, text, index, selected, focused);
            }
        });
        refreshButton = button("runs.refresh");
        pauseButton = button("runs.pause");
        resumeButton = button("runs.resume");
        killButton = button("runs.kill");
        // Column one grows with the list and column two holds the buttons; the fourth row grows,
        // so the list takes the spare height.
        panel = new JPanel(new MigLayout("ins 0", "[grow,fill][]", "[][][][grow]"));
        // The list spans the four button rows and is at least 60 pixels high.
        panel.add(new JScrollPane(list), "span 1 4, grow, h 60::");
        panel.add(refreshButton, "growx, wrap");
        panel.add(pauseButton, "growx, wrap");
        panel.add(resumeButton, "growx, wrap");
        panel.add(killButton, "growx, wrap");
    }

    public JComponent getComponent() {
        return panel;
    }

    public void start(ManagementService managementService, String domainName) {
        this.managementService = managementService;
        this.domainName = domainName;
        // Empties the previous domain's list; the new domain's runs appear after the next refresh
        // or command answer.
        states.clear();
    }

    public void run(String triggerName) {
        // A run command names the trigger and passes id 0, since no run of it exists yet.
        operation.execute(this, managementService, domainName, Command.RUN, triggerName, 0);
    }

    public void actionPerformed(ActionEvent e) {
        TriggerState selected = list.getSelectedValue();
        // Refresh, or any button pressed with no run selected, asks for the states; pause, resume
        // and kill otherwise act on the id of the selected run.
        if (e.getSource() == refreshButton || selected == null) {
            operation.execute(this, managementService, domainName, Command.STATES, null, 0);
        } else {
            // The source decides the command: any source other than pause or resume falls through
            // to KILL, which leaves only the kill button.
            operation.execute(this, managementService, domainName, e.getSource() == pauseButton ? Command.PAUSE
                    : e.getSource() == resumeButton ? Command.RESUME : Command.KILL, null, selected.getId());
        }
    }

    public void onTriggerStates(TriggerRunsOperation operation, TriggerState[] runs) {
        // Replaces the shown runs with the reported ones, in their order.
        states.clear();
        for (TriggerState state : runs) {
            states.addElement(state);
        }
    }

    private JButton button(String key) {
        JButton button = new JButton(messages.getText(key));
        // Every button reports to actionPerformed, which tells them apart by source.
        button.addActionListener(this);
        return button;
    }
}
