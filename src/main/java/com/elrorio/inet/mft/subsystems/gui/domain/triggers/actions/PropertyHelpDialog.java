/*
 * Titles the help window with the property name; the text is the description, plus the example
 * after a blank line when one is given.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.util.gui.clipboard.Clipboard;

import java.awt.Component;

/** Shows the description and an example of an action property. */
public class PropertyHelpDialog extends HelpDialog {

    public PropertyHelpDialog(Component parent, Clipboard clipboard) {
        super(parent, clipboard);
    }

    public void setProperty(String propertyName, String description, String example) {
        // E.g. "Target folder" with example "/in" gives "Target folder\n\n/in".
        setHelp(propertyName, example == null ? description : description + "\n\n" + example);
    }
}
