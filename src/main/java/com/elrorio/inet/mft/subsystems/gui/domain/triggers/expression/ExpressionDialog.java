/*
 * Variant of the list dialog whose names are event variables, taken as they are; the chosen
 * variable goes to onExpressionChanged, and a cancel or empty text goes to onExpressionCleared.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression;

import com.elrorio.util.Customizer;
import com.elrorio.util.gui.clipboard.Clipboard;

import java.awt.Component;
import java.util.List;

/** Lets the user pick one of the variables an event gives, as an expression for a property value. */
public class ExpressionDialog extends ExpressionListDialog {

    private ExpressionDialogListener listener;

    public static ExpressionDialog create(Component parent, Clipboard clipboard) {
        return new ExpressionDialog(parent, clipboard);
    }

    private ExpressionDialog(Component parent, Clipboard clipboard) {
        super(parent, clipboard, "ExpressionDialog.title");
    }

    public void show(ExpressionDialogListener listener, List<String> variables, Customizer customizer) {
        this.listener = listener;
        show(variables);
    }

    String expressionFor(String variable) {
        // The name itself is the expression, so picking "fileName" fills the field with "fileName"
        // and OK delivers "%fileName%".
        return variable;
    }

    void onChosen(String expression) {
        listener.onExpressionChanged(this, expression);
    }

    void onCleared() {
        listener.onExpressionCleared(this);
    }
}
