package com.elrorio.util.gui.tools;

import java.awt.Frame;

import javax.swing.JDialog;

/** The dialog shown while a {@link DialogTask} runs. */
public class TaskDialog extends JDialog {

    public TaskDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
}
