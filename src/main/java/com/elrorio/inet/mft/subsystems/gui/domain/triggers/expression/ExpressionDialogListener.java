package com.elrorio.inet.mft.subsystems.gui.domain.triggers.expression;

/** Hears the variable expression chosen in an {@link ExpressionDialog}. */
public interface ExpressionDialogListener {

    void onExpressionChanged(ExpressionDialog dialog, String expression);

    void onExpressionCleared(ExpressionDialog source);
}
