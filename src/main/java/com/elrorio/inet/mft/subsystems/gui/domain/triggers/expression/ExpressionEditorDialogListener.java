package com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression;

/** Hears the function expression chosen in an {@link ExpressionEditorDialog}. */
public interface ExpressionEditorDialogListener {

    void onExpressionTextChanged(ExpressionEditorDialog source, String expression);

    void onExpressionTextCleared(ExpressionEditorDialog source);
}
