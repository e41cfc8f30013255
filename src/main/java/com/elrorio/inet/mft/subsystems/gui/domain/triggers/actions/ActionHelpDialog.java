/*
 * Shows an action's help by passing the simple name of its class and the given description text to
 * HelpDialog's inherited setHelp.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.util.gui.clipboard.Clipboard;

import java.awt.Component;

/** Shows the description of an action. */
public class ActionHelpDialog extends HelpDialog {

    public ActionHelpDialog(Component parent, Clipboard clipboard) {
        super(parent, clipboard);
    }

    public void setAction(Class actionClass, String description) {
        setHelp(actionClass.getSimpleName(), description);
    }
}
