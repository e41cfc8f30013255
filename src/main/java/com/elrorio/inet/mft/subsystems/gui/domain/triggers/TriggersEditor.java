/*
 * Edits a domain's triggers on its own list and saves them as one list. start reads the triggers
 * from the event service of the domain descriptor and fills the trigger box. Choosing a trigger
 * stores the action editor's actions into the trigger being left, then loads the chosen trigger's
 * event and actions through ActionContextListController into the shared pages panel. Save hands a
 * copy of the list to SetTriggersOperation, whose answer sets the status line, and Run starts the
 * current trigger through TriggerRunsPanel. The loading flag mutes box events caused by code, and
 * reset drops all domain state until the next start.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers;

import com.elrorio.inet.mft.application.ServerDefaults;
import com.elrorio.inet.mft.management.descriptors.DomainDescriptor;
import com.elrorio.inet.mft.management.descriptors.EventServiceDescriptor;
import com.elrorio.inet.mft.subsystems.gui.ActionRegistry;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions.ActionContextListController;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions.ActionsListPanel;
import com.elrorio.inet.mft.subsystems.gui.operation.SetTriggersListener;
import com.elrorio.inet.mft.subsystems.gui.operation.SetTriggersOperation;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.util.Guard;
import com.elrorio.util.Messages;
import com.elrorio.util.gui.clipboard.Clipboard;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The triggers page of a domain's properties: picks a trigger, its event and its actions, and saves the domain's triggers. */
public class TriggersEditor implements TriggerEditor, SetTriggersListener, ActionListener {

    private static final Messages MESSAGES = new Messages("com.elrorio.inet.mft.subsystems.gui.domain.triggers.messages");

    private final DomainPanel domain;
    /**
     * Panel where the action controller shows its pages; create hands the same panel to the
     * controller, and this editor places it in the view.
     */
    private final DomainPanel pages;
    private final ActionContextListController actions;
    private final SetTriggersOperation saveOperation;
    private final JPanel view;
    /**
     * Names in the same order as triggers, so box index i is triggers.get(i).
     */
    private final DefaultComboBoxModel<String> names;
    private final JComboBox<String> triggerBox;
    private final JComboBox<Class> eventBox;
    private final JButton newButton;
    private final JButton saveButton;
    private final JButton runButton;
    private final TriggerRunsPanel runs;
    private final JLabel status;

    private ManagementService managementService;
    private ServerContext context;
    private ActionRegistry registry;
    private DomainModel model;
    /**
     * Null before start and after reset, which makes actionPerformed ignore events.
     */
    private List<Trigger> triggers;
    /**
     * The trigger whose actions are in the action editor; null when none is chosen.
     */
    private Trigger current;
    /**
     * True while code changes the boxes, so that actionPerformed ignores the events this raises.
     */
    private boolean loading;

    public static TriggersEditor create(DomainPanel domain, Clipboard clipboard) {
        DomainPanel pages = new DomainPanel();
        return new TriggersEditor(domain, pages,
                                  ActionContextListController.create(pages, clipboard, new ActionsListPanel()),
                                  SetTriggersOperation.create(domain.getComponent()));
    }

    public TriggersEditor(DomainPanel domain, DomainPanel pages, ActionContextListController actions,
                          SetTriggersOperation saveOperation) {
        Guard.notNull(domain);
        this.domain = domain;
        Guard.notNull(pages);
        this.pages = pages;
        Guard.notNull(actions);
        this.actions = actions;
        Guard.notNull(saveOperation);
        this.saveOperation = saveOperation;
        names = new DefaultComboBoxModel<String>();
        triggerBox = new JComboBox<String>(names);
        // The event choices are ServerDefaults.eventClasses; the renderer shows each class by its
        // simple name.
        eventBox = new JComboBox<Class>(ServerDefaults.eventClasses);
        eventBox.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                Object text = value == null ? null : ((Class) value).getSimpleName();
                return super.getListCellRendererComponent(list, text, index, selected, focused);
            }
        });
        newButton = new JButton(MESSAGES.getText("new"));
        saveButton = new JButton(MESSAGES.getText("save"));
        runButton = new JButton(MESSAGES.getText("run"));
        runs = new TriggerRunsPanel(domain.getComponent(), MESSAGES);
        status = new JLabel(" ");
        // Three columns and five rows; the third row holds the action pages and grows.
        view = new JPanel(new MigLayout("", "[][grow,fill][]", "[][][grow,fill][][]"));
        view.add(new JLabel(MESSAGES.getText("trigger")));
        view.add(triggerBox);
        view.add(newButton, "wrap");
        view.add(new JLabel(MESSAGES.getText("event")));
        view.add(eventBox, "wrap");
        view.add(pages.getComponent(), "span, wrap");
        view.add(status, "span 2");
        view.add(saveButton, "split 2");
        view.add(runButton, "wrap");
        view.add(runs.getComponent(), "span");
        // Listeners are added last, after the boxes are built, so building the view raises no
        // actions.
        triggerBox.addActionListener(this);
        eventBox.addActionListener(this);
        newButton.addActionListener(this);
        saveButton.addActionListener(this);
        runButton.addActionListener(this);
    }

    public void start(ManagementService managementService, ServerContext context, ActionRegistry registry,
                      DomainModel model, DomainDescriptor descriptor) {
        Guard.notNull(managementService);
        this.managementService = managementService;
        Guard.notNull(context);
        this.context = context;
        Guard.notNull(registry);
        this.registry = registry;
        Guard.notNull(model);
        this.model = model;
        triggers = new ArrayList<Trigger>();
        // Without an event service, the domain starts with no triggers.
        EventServiceDescriptor events = descriptor.findServiceDescriptor(EventServiceDescriptor.class);
        if (events != null) {
            for (Trigger trigger : events.getTriggers()) {
                // Each trigger is rebuilt with new Trigger(trigger), so the list edited here holds
                // objects other than the descriptor's.
                triggers.add(new Trigger(trigger));
            }
        }
        // Cleared so keepActions has no trigger to write to, and so showTrigger below does not
        // skip the first trigger as already shown.
        current = null;
        actions.reset();
        pages.showPanel(new JPanel());
        // The box events raised while the names are refilled are ignored.
        loading = true;
        names.removeAllElements();
        for (Trigger trigger : triggers) {
            names.addElement(trigger.getName());
        }
        loading = false;
        status.setText(" ");
        runs.start(managementService, model.getName());
        domain.showPanel(view);
        // Shows the first trigger. If the selection already reached showTrigger through
        // actionPerformed, this second call returns early because that trigger is current.
        if (!triggers.isEmpty()) {
            triggerBox.setSelectedIndex(0);
            showTrigger(triggers.get(0));
        }
        // With no triggers, only Save stays enabled, and it would save an empty list.
        updateButtons();
    }

    public void reset() {
        actions.reset();
        // With triggers null afterwards, actionPerformed ignores events until the next start.
        managementService = null;
        context = null;
        registry = null;
        model = null;
        triggers = null;
        current = null;
    }

    @Override
    public void activate(TriggerEditorPage page) {
        // A page change only refreshes the buttons.
        updateButtons();
    }

    @Override
    public void onTriggersSaved(SetTriggersOperation operation) {
        // The status line reports the outcome of the save started in save.
        status.setText(MESSAGES.getText("saved"));
    }

    @Override
    public void onTriggersSaveCancelled(SetTriggersOperation operation) {
        status.setText(MESSAGES.getText("not.saved"));
    }

    public void actionPerformed(ActionEvent e) {
        // Ignores box events raised by code, and any event after reset or before start.
        if (loading || triggers == null) {
            return;
        }
        Object source = e.getSource();
        if (source == triggerBox && triggerBox.getSelectedIndex() >= 0) {
            showTrigger(triggers.get(triggerBox.getSelectedIndex()));
        } else if (source == eventBox && current != null && eventBox.getSelectedItem() != current.getEventClass()) {
            current.setEventClass((Class) eventBox.getSelectedItem());
            actions.load(this, registry, context, model, current.getEventClass());
        } else if (source == newButton) {
            addTrigger();
        } else if (source == saveButton) {
            save();
        } else if (source == runButton && current != null) {
            runs.run(current.getName());
        }
    }

    private void addTrigger() {
        // Cancel returns null, and a blank or existing name is refused without a message; the name
        // is trimmed before both the check and its use.
        String name = JOptionPane.showInputDialog(view, MESSAGES.getText("name"));
        if (name == null || name.trim().length() == 0 || names.getIndexOf(name.trim()) >= 0) {
            return;
        }
        Trigger trigger = new Trigger();
        trigger.setName(name.trim());
        // A new trigger starts with the first event class of the box.
        trigger.setEventClass(eventBox.getItemAt(0));
        triggers.add(trigger);
        names.addElement(trigger.getName());
        // Selecting the new last entry, e.g. index 2 after "a" and "b", fires actionPerformed,
        // which shows the new trigger.
        triggerBox.setSelectedIndex(names.getSize() - 1);
    }

    private void showTrigger(Trigger trigger) {
        // Choosing the shown trigger again keeps the actions being edited instead of reloading
        // them.
        if (trigger == current) {
            return;
        }
        // Must run before actions.reset and before current changes, or the edits of the trigger
        // being left are lost.
        keepActions();
        actions.reset();
        current = trigger;
        // A trigger without an event class gets the first one, so the event box and the action
        // loading both have a class.
        if (trigger.getEventClass() == null) {
            trigger.setEventClass(eventBox.getItemAt(0));
        }
        // Setting the event box from code would otherwise reach actionPerformed and load the
        // actions a second time.
        loading = true;
        eventBox.setSelectedItem(trigger.getEventClass());
        loading = false;
        actions.loadForTrigger(this, registry, context, model, trigger.getEventClass(), trigger);
        status.setText(" ");
        updateButtons();
    }

    private void keepActions() {
        if (current != null) {
            current.setContexts(actions.getActions());
        }
    }

    private void save() {
        // Stores the current trigger's actions first, so the saved list includes edits not yet
        // taken in by a switch of trigger.
        keepActions();
        status.setText(" ");
        // Sends a copy, so later edits to triggers don't change the list being saved; the status
        // is set when the operation answers.
        saveOperation.execute(this, managementService, model.getName(), new ArrayList<Trigger>(triggers));
    }

    private void updateButtons() {
        // The event box and Run need a current trigger, while Save only needs a loaded list.
        eventBox.setEnabled(current != null);
        saveButton.setEnabled(triggers != null);
        runButton.setEnabled(current != null);
    }
}
