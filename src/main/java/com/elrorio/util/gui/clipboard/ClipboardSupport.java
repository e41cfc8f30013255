/*
 * Builds a fresh popup menu for each text component it is given: cut, copy and paste, a separator,
 * then select all. A mouse listener on the component shows that menu at the pointer.
 */
package com.elrorio.util.gui.clipboard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/** The clipboard support the main window owns and hands to every dialog. */
public class ClipboardSupport implements ClipboardManager {

    public void install(JTextComponent component) {
        final JPopupMenu menu = new JPopupMenu();
        menu.add(new DefaultEditorKit.CutAction());
        menu.add(new DefaultEditorKit.CopyAction());
        menu.add(new DefaultEditorKit.PasteAction());
        menu.addSeparator();
        // Select all comes from the component's own action map rather than a new action, so the
        // menu uses the action registered for that component.
        menu.add(component.getActionMap().get(DefaultEditorKit.selectAllAction));
        component.addMouseListener(new MouseAdapter() {
            // Both press and release are checked because platforms differ on which of the two is
            // the popup trigger.
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }

            private void showMenu(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    // Focus moves to the clicked component first because the cut, copy and paste
                    // editor actions act on the focused text component when invoked from a menu
                    // item.
                    e.getComponent().requestFocusInWindow();
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }
}
