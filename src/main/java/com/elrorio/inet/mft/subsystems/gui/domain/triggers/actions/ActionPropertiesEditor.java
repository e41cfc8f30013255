/*
 * Holds one PropertyEditorPanel per property of an action class and turns their values into an
 * ActionContext. create builds the panels, lays them out together with the description panel and
 * installs them in the ActionPropertiesDialog. open then fills the fields from an existing
 * context, or sets them to null when there is none, and stores the listener. The dialog calls
 * apply, showHelp and insertExpression, and the panels call back onPropertySelected and
 * onPropertyHelp. These forward to the listener, so open must come before them.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.subsystems.gui.ActionRegistry;
import com.elrorio.inet.mft.subsystems.gui.ServerContext;
import com.elrorio.inet.mft.subsystems.gui.domain.DomainModel;
import com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions.panels.PropertyDescriptionPanel;
import com.elrorio.inet.mft.workflow.ActionContext;
import com.elrorio.util.Guard;
import com.elrorio.util.gui.clipboard.Clipboard;
import com.elrorio.util.reflection.PropertyDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/** Edits the property values of one action and builds its {@link ActionContext}. */
public class ActionPropertiesEditor {

    private final ActionPropertiesDialog frame;
    private final Class actionClass;
    private final List<PropertyEditorPanel> editors;

    private ActionPropertiesEditorListener listener;
    /**
     * The field that receives inserted expressions. It starts at the first field after open and
     * then follows each onPropertySelected.
     */
    private PropertyEditorPanel selected;

    public static ActionPropertiesEditor create(ActionPropertiesDialog frame, Clipboard clipboard,
                                                PropertyDescriptionPanel description, Class actionClass,
                                                PropertyDescriptor[] properties) {
        ActionPropertiesEditor editor = new ActionPropertiesEditor(frame, actionClass);
        JPanel fields = new JPanel(new MigLayout("", "[][grow,fill][]", ""));
        for (PropertyDescriptor property : properties) {
            PropertyEditorPanel panel = new PropertyEditorPanel(editor, property, clipboard);
            panel.addTo(fields);
            editor.editors.add(panel);
        }
        JPanel view = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill][]"));
        JScrollPane scroller = new JScrollPane(fields);
        scroller.setBorder(null);
        // The field list scrolls once it is taller than 500 pixels, which keeps the description
        // panel below it in view.
        view.add(scroller, "hmax 500, wrap");
        view.add(description.getComponent());
        frame.setEditor(editor, view);
        description.showProperty(null);
        return editor;
    }

    public ActionPropertiesEditor(ActionPropertiesDialog frame, Class actionClass) {
        Guard.notNull(frame);
        this.frame = frame;
        Guard.notNull(actionClass);
        this.actionClass = actionClass;
        this.editors = new ArrayList<PropertyEditorPanel>();
    }

    public void open(ActionPropertiesEditorListener listener, ActionRegistry registry, ServerContext context,
                     DomainModel model, ActionContext actionContext) {
        Guard.notNull(listener);
        this.listener = listener;
        for (PropertyEditorPanel editor : editors) {
            // With a null context, every field is set to null. Otherwise each field takes whatever
            // the context's properties hold under its name.
            String value = actionContext == null ? null : actionContext.getProperties().get(editor.getPropertyName());
            editor.setValue(value);
        }
        selected = editors.isEmpty() ? null : editors.get(0);
    }

    void insertExpression(String expression) {
        if (selected != null) {
            selected.insert(expression);
        }
    }

    void apply() {
        // LinkedHashMap keeps the values in the order the properties were given to create.
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (PropertyEditorPanel editor : editors) {
            String value = editor.getValue();
            // Blank fields are left out of the map rather than stored as empty strings, and a
            // blank required field stops the whole apply. For example, with a = x, b blank and
            // optional, and c blank and required, a warning names c, c gets focus, and no context
            // is built.
            if (value.length() > 0) {
                values.put(editor.getPropertyName(), value);
            } else if (editor.isRequired()) {
                JOptionPane.showMessageDialog(frame.getDialog(),
                        ActionsListPanel.MESSAGES.getText("property.required") + " " + editor.getPropertyName(),
                        ActionsListPanel.MESSAGES.getText("properties.title"), JOptionPane.WARNING_MESSAGE);
                editor.focus();
                return;
            }
        }
        // Every field has passed, so the listener receives a new context for the same action
        // class.
        listener.onActionAdded(this, new ActionContext(actionClass, values));
    }

    void showHelp() {
        listener.showActionHelp(this, actionClass);
    }

    void onPropertySelected(PropertyEditorPanel editor) {
        selected = editor;
        listener.onPropertySelected(editor, editor.getPropertyName());
    }

    void onPropertyHelp(PropertyEditorPanel editor) {
        listener.showPropertyHelp(editor, actionClass, editor.getPropertyName());
    }
}
