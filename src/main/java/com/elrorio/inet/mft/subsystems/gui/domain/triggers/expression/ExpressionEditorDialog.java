/*
 * Variant of the list dialog that lists function names in array order and turns the picked one
 * into an empty call for the user to complete. The result goes to onExpressionTextChanged, and a
 * cancel or empty text goes to onExpressionTextCleared.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression;

import com.elrorio.inet.mft.Function;
import com.elrorio.util.gui.clipboard.Clipboard;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/** Lets the user write a function call expression for a property value, starting from one of the functions. */
public class ExpressionEditorDialog extends ExpressionListDialog {

    private ExpressionEditorDialogListener listener;

    public static ExpressionEditorDialog create(Component parent, Clipboard clipboard) {
        return new ExpressionEditorDialog(parent, clipboard);
    }

    private ExpressionEditorDialog(Component parent, Clipboard clipboard) {
        super(parent, clipboard, "ExpressionEditorDialog.title");
    }

    public void show(ExpressionEditorDialogListener listener, Function[] functions) {
        this.listener = listener;
        List<String> names = new ArrayList<String>();
        for (Function function : functions) {
            names.add(function.getName());
        }
        show(names);
    }

    String expressionFor(String function) {
        // Picking "now" fills the field with "now()", which the user may extend with arguments
        // before OK delivers "%now()%".
        return function + "()";
    }

    void onChosen(String expression) {
        listener.onExpressionTextChanged(this, expression);
    }

    void onCleared() {
        listener.onExpressionTextCleared(this);
    }
}
