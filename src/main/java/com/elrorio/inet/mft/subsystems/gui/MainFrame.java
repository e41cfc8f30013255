package com.elrorio.inet.mft.subsystems.gui;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** The frame of the management client's main window, the owner of its dialogs. */
public class MainFrame extends JFrame {

    public MainFrame() {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setSize(800, 600);
        setLocationRelativeTo(null);
    }
}
