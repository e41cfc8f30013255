/*
 * Runs one add-or-edit session for a single action. open shows the selection dialog; edit goes
 * straight to the properties dialog. The chosen class gets a fresh ActionPropertiesEditor, and the
 * expression dialogs insert text into the properties dialog. keep stores the session state and
 * clearState drops it when the session ends by close, done or add. After clearState the listener
 * is told either onEditorCancel or addAction.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.subsystems.gui.ActionRegistry;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggerDialog;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggerDialogListener;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions.panels.PropertyDescriptionPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression.ExpressionDialog;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression.ExpressionDialogListener;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression.ExpressionEditorDialog;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression.ExpressionEditorDialogListener;
import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.inet.mft.workflow.ActionContext;
import com.elrorio.util.Customizer;
import com.elrorio.util.Guard;
import com.elrorio.util.gui.clipboard.Clipboard;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.awt.Component;
import java.util.List;

import javax.swing.JDialog;

public class TriggerActionsController implements ActionSelectionListener, ActionPropertiesListener,
        ActionPropertiesEditorListener, TriggerDialogListener, ExpressionDialogListener,
        ExpressionEditorDialogListener {

    /**
     * Passed to every ActionPropertiesEditor created in openProperties.
     */
    private final Clipboard clipboard;
    private final ActionSelectionDialog actionSelection;
    private final ActionPropertiesDialog frame;
    private final PropertyDescriptionPanel panel;
    private final ActionHelpDialog actionInfoDialog;
    private final PropertyHelpDialog propertyDialog;
    private final ExpressionDialog expressionDialog;
    private final ExpressionEditorDialog expressionPanel;

    /**
     * The listener stays set after clearState, so the callbacks that notify it after clearing
     * still work.
     */
    private TriggerActionsControllerListener listener;
    private ActionRegistry actionRegistry;
    private ServerContext serverContext;
    private DomainModel domainModel;
    private List<String> variables;
    private Customizer customizer;

    /**
     * The help and expression dialogs are parented on the properties dialog's window, while the
     * selection dialog sits on the outer parent.
     */
    public static TriggerActionsController create(Component parent, Clipboard clipboard) {
        ActionSelectionDialog actionSelection = new ActionSelectionDialog(parent);
        ActionPropertiesDialog frame = new ActionPropertiesDialog(parent);
        JDialog window = frame.getDialog();
        PropertyDescriptionPanel panel = new PropertyDescriptionPanel(window);
        return new TriggerActionsController(clipboard,
                                            actionSelection,
                                            frame,
                                            panel,
                                            new ActionHelpDialog(window, clipboard),
                                            new PropertyHelpDialog(window, clipboard),
                                            ExpressionDialog.create(window, clipboard),
                                            ExpressionEditorDialog.create(window, clipboard));
    }

    public TriggerActionsController(Clipboard clipboard,
                                    ActionSelectionDialog actionSelection,
                                    ActionPropertiesDialog frame,
                                    PropertyDescriptionPanel panel,
                                    ActionHelpDialog actionInfoDialog,
                                    PropertyHelpDialog propertyDialog,
                                    ExpressionDialog expressionDialog,
                                    ExpressionEditorDialog expressionPanel) {
        Guard.notNull(clipboard);
        this.clipboard = clipboard;
        Guard.notNull(actionSelection);
        this.actionSelection = actionSelection;
        Guard.notNull(frame);
        this.frame = frame;
        Guard.notNull(panel);
        this.panel = panel;
        Guard.notNull(actionInfoDialog);
        this.actionInfoDialog = actionInfoDialog;
        Guard.notNull(propertyDialog);
        this.propertyDialog = propertyDialog;
        Guard.notNull(expressionDialog);
        this.expressionDialog = expressionDialog;
        Guard.notNull(expressionPanel);
        this.expressionPanel = expressionPanel;
    }

    public void open(TriggerActionsControllerListener listener, 
                     ActionRegistry actionRegistry, 
                     ServerContext serverContext, 
                     DomainModel domainModel,
                     List<String> variables,
                     Customizer customizer) {
        keep(listener, actionRegistry, serverContext, domainModel, variables, customizer);
        // The selection dialog is reloaded with the registry's actions and reset before each show,
        // so a previous selection does not carry over.
        actionSelection.setActions(actionRegistry.actions);
        actionSelection.reset();
        actionSelection.show(this);
    }

    public void edit(TriggerActionsControllerListener listener,
                     ActionRegistry actionRegistry,
                     ServerContext serverContext,
                     DomainModel domainModel,
                     List<String> variables,
                     Customizer customizer,
                     ActionContext actionContext) {
        // Skips the selection dialog and reopens the properties for the context's own class, with
        // the context passed in to be edited.
        keep(listener, actionRegistry, serverContext, domainModel, variables, customizer);
        openProperties(actionContext.getActionClass(), actionContext);
    }

    private void keep(TriggerActionsControllerListener listener,
                      ActionRegistry actionRegistry,
                      ServerContext serverContext,
                      DomainModel domainModel,
                      List<String> variables,
                      Customizer customizer) {
        // Every argument except customizer must be non-null. customizer may be null, as the list
        // controller produces when its reflective lookup fails.
        Guard.notNull(listener);
        this.listener = listener;
        Guard.notNull(actionRegistry);
        this.actionRegistry = actionRegistry;
        Guard.notNull(serverContext);
        this.serverContext = serverContext;
        Guard.notNull(domainModel);
        this.domainModel = domainModel;
        Guard.notNull(variables);
        this.variables = variables;
        this.customizer = customizer;
    }

    @Override
    public void openProperties(ActionSelectionDialog source) {
        // The selection dialog is hidden before the properties open. A null context means a new
        // action is being built.
        actionSelection.hide();
        openProperties(actionSelection.getSelectedAction().getClass(), null);
    }

    private void openProperties(Class actionClass, ActionContext actionContext) {
        // The registry must know the class, or getAction's result fails on getPropertyDescriptors.
        // A new editor is built for each opening, with that class's descriptors.
        PropertyDescriptor[] properties = actionRegistry.getAction(actionClass).getPropertyDescriptors();
        ActionPropertiesEditor.create(frame, clipboard, panel, actionClass, properties)
         .open(this, actionRegistry, serverContext, domainModel, actionContext);
        frame.setActionClass(actionClass);
        frame.show(this);
    }

    @Override
    public void onClose(ActionSelectionDialog source) {
        actionSelection.hide();
        // The state is cleared before the listener is notified, and the listener field itself
        // survives.
        clearState();
        listener.onEditorCancel(this);
    }

    @Override
    public void showDescription(ActionSelectionDialog source) {
        Action action = actionSelection.getSelectedAction();
        actionInfoDialog.setAction(action.getClass(), action.getDescription());
        actionInfoDialog.show(this);
    }

    @Override
    public void onDone(ActionPropertiesDialog source) {
        // Finishing the properties dialog without an added action reaches the listener as a
        // cancel.
        frame.hide();
        clearState();
        listener.onEditorCancel(this);
    }

    @Override
    public void addExpression(ActionPropertiesDialog source) {
        // The expression dialog offers the variable names and customizer stored by keep for this
        // session.
        expressionDialog.show(this, variables, customizer);
    }

    @Override
    public void editExpression(ActionPropertiesDialog source) {
        expressionPanel.show(this, actionRegistry.functions);
    }

    @Override
    public void onActionAdded(ActionPropertiesEditor source, ActionContext actionContext) {
        // The context goes to the listener after the session is cleared, and
        // ActionContextListController appends it to its list.
        frame.hide();
        clearState();
        listener.addAction(this, actionContext);
    }

    @Override
    public void showPropertyHelp(PropertyEditorPanel panel, Class clazz, String propertyName) {
        // Help text comes from the registry's Action for the class, looked up by property name.
        Action action = actionRegistry.getAction(clazz);
        propertyDialog.setProperty(propertyName,
                                 action.getPropertyDescription(propertyName),
                                 action.getPropertyExample(propertyName));
        propertyDialog.show(this);
    }

    @Override
    public void showActionHelp(ActionPropertiesEditor source, Class clazz) {
        // The description is looked up in the registry's actionDescriptions by class.
        actionInfoDialog.setAction(clazz, actionRegistry.actionDescriptions.get(clazz));
        actionInfoDialog.show(this);
    }

    @Override
    public void onPropertySelected(PropertyEditorPanel panel, String propertyName) {
        // this.panel is the shared description panel, not the panel parameter that names the event
        // source.
        this.panel.showProperty(propertyName);
    }

    @Override
    public void onHelpDismissed(TriggerDialog dialog) {
        dialog.close();
    }

    @Override
    public void onExpressionChanged(ExpressionDialog dialog, String expression) {
        // Both expression dialogs report text that goes into the properties dialog at its current
        // insertion point.
        frame.insertExpression(expression);
    }

    @Override
    public void onExpressionCleared(ExpressionDialog source) {

    }

    @Override
    public void onExpressionTextChanged(ExpressionEditorDialog source, String expression) {
        frame.insertExpression(expression);
    }

    @Override
    public void onExpressionTextCleared(ExpressionEditorDialog source) {

    }

    /**
     * Drops the per-session references but keeps listener and the dialogs, which are reused in the
     * next session.
     */
    private void clearState() {
        actionRegistry = null;
        serverContext = null;
        domainModel = null;
        variables = null;
        customizer = null;
    }
}
