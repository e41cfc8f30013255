/*
 * Keeps the editable list of action contexts for one trigger and shows it in an ActionsListPanel.
 * load or loadForTrigger binds the registry, server context, domain model and action class, then
 * rebuilds the variable-name list and the customizer, pushes everything to the view and registers
 * itself as the view's listener. List-panel callbacks open the add dialog, the
 * TriggerActionsController or the ActionContextEditor. Their callbacks change the list and call
 * refreshView again. selectedIndex carries the row from openEditorAt to replaceAction, and
 * getActions hands the current list back as an array.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.common.ExternalFileUploadEvent;
import com.elrorio.inet.mft.subsystems.gui.ActionRegistry;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainPanel;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggerActionsProvider;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggerEditor;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.TriggerEditorPage;
import com.elrorio.inet.mft.subsystems.web.as2.AS2FileUploadAttribute;
import com.elrorio.inet.mft.transport.events.FileUploadEvent;
import com.elrorio.inet.mft.workflow.ActionContext;
import com.elrorio.inet.mft.workflow.Trigger;
import com.elrorio.util.Customizer;
import com.elrorio.util.Guard;
import com.elrorio.util.ProcedureUtil;
import com.elrorio.util.gui.clipboard.Clipboard;
import com.elrorio.util.reflection.MethodInvoker;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ActionContextListController implements TriggerEditorPage, TriggerActionsProvider, ActionsListListener,
        ActionContextDialogListener, TriggerActionsControllerListener, ActionContextEditorListener {

    /**
     * refreshLists compares the action class with these two by identity (==), so only the exact
     * classes match, not subclasses.
     */
    private static final Class fileUploadEventClass;
    private static final Class externalFileUploadEventClass;
    /**
     * Upload attribute names appended to the variable list for both upload event classes.
     */
    private static final String[] attributeNames;
    /**
     * Name of the static method that loadCustomizer invokes on the action class by reflection.
     */
    private static final String createMethodName;

    private final DomainPanel domain;
    private final ActionsListPanel listView;
    private final ActionContextDialog addDialog;
    private final TriggerActionsController propertyEditor;
    private final ActionContextEditor expressionEditor;

    private TriggerEditor owner;
    private ActionRegistry actionRegistry;
    private ServerContext serverContext;
    private DomainModel domainModel;
    /**
     * Action class of the last load. When a later load brings a different class, the context list
     * is replaced.
     */
    private Class actionClass;
    /**
     * Working list of the trigger's actions. It is null after reset, and loadForTrigger takes that
     * as the cue to fill it from the trigger.
     */
    private List<ActionContext> contexts;
    private List<String> propertyNames;
    private Customizer customizer;
    /**
     * Row most recently opened through openEditorAt. replaceAction writes into this position.
     */
    private int selectedIndex;

    static {
        createMethodName = unmask("");

        fileUploadEventClass = FileUploadEvent.class;
        externalFileUploadEventClass = ExternalFileUploadEvent.class;
        attributeNames = AS2FileUploadAttribute.names();
    }

    // Strings are kept XOR-masked in the class file and unmasked when the class loads.
    private static String unmask(String masked) {
        // The key cycles every five characters, so index 7 uses key 90 (7 % 5 == 2). Applying the
        // same XOR twice gives back the input.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * All three editors are parented on the domain panel's component, and two of them share the
     * clipboard.
     */
    public static ActionContextListController create(DomainPanel domain, Clipboard clipboard,
                                                     ActionsListPanel listView) {
        return new ActionContextListController(domain,
                                               listView,
                                               new ActionContextDialog(domain.getComponent()),
                                               TriggerActionsController.create(domain.getComponent(), clipboard),
                                               ActionContextEditor.create(domain.getComponent(), clipboard));
    }

    public ActionContextListController(DomainPanel domain,
                                       ActionsListPanel listView,
                                       ActionContextDialog addDialog,
                                       TriggerActionsController propertyEditor,
                                       ActionContextEditor expressionEditor) {
        Guard.notNull(domain);
        this.domain = domain;
        Guard.notNull(listView);
        this.listView = listView;
        Guard.notNull(addDialog);
        this.addDialog = addDialog;
        Guard.notNull(propertyEditor);
        this.propertyEditor = propertyEditor;
        Guard.notNull(expressionEditor);
        this.expressionEditor = expressionEditor;
    }

    /**
     * The five Guard checks run before any state is used, so a null argument fails here rather
     * than deeper in refreshLists.
     */
    public void load(TriggerEditor owner,
                     ActionRegistry actionRegistry,
                     ServerContext serverContext,
                     DomainModel domainModel,
                     Class actionClass) {
        Guard.notNull(owner);
        this.owner = owner;
        Guard.notNull(actionRegistry);
        this.actionRegistry = actionRegistry;
        Guard.notNull(serverContext);
        this.serverContext = serverContext;
        Guard.notNull(domainModel);
        this.domainModel = domainModel;
        // The variable names built in refreshLists depend on actionClass. A class change therefore
        // starts with an empty list, and the same class keeps the contexts from the previous
        // visit.
        if (this.actionClass != actionClass) {
            contexts = new LinkedList<ActionContext>();
        }
        this.actionClass = actionClass;
        // Order matters: refreshLists needs actionRegistry and actionClass set, and refreshView
        // needs actionRegistry and contexts.
        refreshLists();
        loadCustomizer();
        refreshView();
        listView.setListener(this);
        domain.showPanel(listView);
    }

    public void loadForTrigger(TriggerEditor owner,
                               ActionRegistry actionRegistry,
                               ServerContext serverContext,
                               DomainModel domainModel,
                               Class actionClass,
                               Trigger trigger) {
        Guard.notNull(owner);
        this.owner = owner;
        Guard.notNull(actionRegistry);
        this.actionRegistry = actionRegistry;
        Guard.notNull(serverContext);
        this.serverContext = serverContext;
        Guard.notNull(domainModel);
        this.domainModel = domainModel;
        // Only a null list (first use or after reset) is filled from the trigger. Otherwise the
        // in-progress edits are kept unless the class changed.
        if (contexts == null) {
            setActions(trigger.getContexts());
        } else if (this.actionClass != actionClass) {
            contexts = new LinkedList<ActionContext>();
        }
        this.actionClass = actionClass;
        refreshLists();
        loadCustomizer();
        refreshView();
        listView.setListener(this);
        domain.showPanel(listView);
    }

    /**
     * owner and selectedIndex are left as they are. Clearing contexts makes the next
     * loadForTrigger reload from its trigger.
     */
    public void reset() {
        listView.reset();
        actionRegistry = null;
        serverContext = null;
        domainModel = null;
        actionClass = null;
        contexts = null;
        propertyNames = null;
        customizer = null;
    }

    @Override
    public void onShow() {
        owner.activate(this);
    }

    @Override
    public void openActionEditor(ActionsListPanel source) {
        propertyEditor.open(this, actionRegistry, serverContext, domainModel, propertyNames, customizer);
    }

    @Override
    public void openAddAction(ActionsListPanel source, ActionContext context) {
        addDialog.show(this, context);
    }

    @Override
    public void openEditorAt(ActionsListPanel source, ActionContext actionContext, int index) {
        // Stored so that replaceAction, called later by the editor, knows which row to overwrite.
        selectedIndex = index;
        expressionEditor.show(this, actionRegistry, serverContext, domainModel, propertyNames, customizer, actionContext);
    }

    /**
     * Swaps the row with the one above it: for [A, B, C], index 2 gives [A, C, B]. Index 0 makes
     * get(-1) throw IndexOutOfBoundsException.
     */
    @Override
    public void moveActionUp(ActionsListPanel source, int index) {
        ActionContext moved = contexts.get(index);
        ActionContext other = contexts.get(index - 1);
        contexts.set(index, other);
        contexts.set(index - 1, moved);
        refreshView();
    }

    @Override
    public void moveActionDown(ActionsListPanel source, int index) {
        ActionContext moved = contexts.get(index);
        ActionContext other = contexts.get(index + 1);
        contexts.set(index, other);
        contexts.set(index + 1, moved);
        refreshView();
    }

    @Override
    public void removeAction(ActionContext actionContext) {
        contexts.remove(actionContext);
        refreshView();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEditorCancel(TriggerActionsController editor) {
    }

    @Override
    public void addAction(TriggerActionsController editor, ActionContext actionContext) {
        contexts.add(actionContext);
        refreshView();
    }

    @Override
    public void onContextEditCancel(ActionContextEditor source) {
    }

    @Override
    public void replaceAction(ActionContextEditor source, ActionContext actionContext) {
        contexts.set(selectedIndex, actionContext);
        refreshView();
    }

    /**
     * Returns a new array in list order, holding the same ActionContext objects as the list.
     */
    public ActionContext[] getActions() {
        return contexts.toArray(new ActionContext[contexts.size()]);
    }

    /**
     * Builds a new ActionContext from each trigger context, so later list edits go into this list
     * rather than the trigger's array.
     */
    private void setActions(ActionContext[] actions) {
        contexts = new LinkedList<ActionContext>();
        for (ActionContext action : actions) {
            contexts.add(new ActionContext(action));
        }
    }

    /**
     * Rebuilt from the registry on every load. For FileUploadEvent the domain's custom attribute
     * names and then the upload attribute names are added; for ExternalFileUploadEvent only the
     * upload attribute names are added. Duplicates are not removed.
     */
    private void refreshLists() {
        propertyNames = ProcedureUtil.toList(actionRegistry.getVariableNames(actionClass));
        if (actionClass == fileUploadEventClass) {
            addPropertyNames();
            addDefaultNames();
        } else if (actionClass == externalFileUploadEventClass) {
            addDefaultNames();
        }
    }

    private void addPropertyNames() {
        for (String name : domainModel.getCustomAttributeNames()) {
            propertyNames.add(name);
        }
    }

    private void addDefaultNames() {
        Collections.addAll(propertyNames, attributeNames);
    }

    /**
     * Any exception from the reflective call, such as a missing method or a null class, leaves
     * customizer null, and the editors receive that null.
     */
    private void loadCustomizer() {
        try {
            customizer = (Customizer) MethodInvoker.invoke(actionClass, createMethodName);
        } catch (Exception e) {
            customizer = null;
        }
    }

    /**
     * The descriptions are pushed first, then the contexts, on every change.
     */
    private void refreshView() {
        listView.setActionDescriptions(actionRegistry.actionDescriptions);
        listView.setActionContexts(contexts);
    }

}
