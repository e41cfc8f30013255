/*
 * Type-ahead selection for a combo box whose items are Action objects. Typed characters are
 * matched against each action's simple class name after two regex replacements and upper-casing,
 * so matching ignores case. Keys that arrive within a second of each other extend the prefix.
 * Pressing the same single key again moves on to the next match. The search wraps around the list
 * and returns -1 when nothing matches.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.Clock;
import com.elrorio.util.Guard;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListModel;

public class ActionKeySelectionManager implements JComboBox.KeySelectionManager {

    /**
     * Maximum gap between keystrokes for them to count as one typed prefix.
     */
    private static final long TYPE_AHEAD_TIMEOUT_MS = 1000;

    private final JComboBox comboBox;

    /**
     * lastPrefix is what findMatchingIndex searches for. typedPrefix collects the keys of the
     * current burst.
     */
    private String lastPrefix;
    private String typedPrefix;
    private long lastKeyTime;

    /**
     * Two regex/replacement pairs used by toSearchName: entry 0 is replaced by entry 2, and entry
     * 1 by entry 3.
     */
    private static final String[] nameReplacements;

    public ActionKeySelectionManager(JComboBox comboBox) {
        Guard.notNull(comboBox);
        this.comboBox = comboBox;
        lastPrefix = "";
        typedPrefix = "";
    }

    @Override
    public int selectionForKey(char aKey, ComboBoxModel aModel) {
        long currentTime = Clock.currentTimeMillis();
        // lastKeyTime is zero only before the first key, so both prefixes start empty.
        if (lastKeyTime == 0) {
            lastPrefix = "";
            typedPrefix = "";
        }
        int selectedOffset = comboBox.getSelectedIndex();
        // For example, with item 3 selected and 'B' typed shortly after 'A', the prefix becomes
        // "AB" and the search starts at item 3 itself, so the selection stays if it still matches.
        // Typing 'A' twice instead advances to item 4.
        if (currentTime - lastKeyTime < TYPE_AHEAD_TIMEOUT_MS) {  //type ahead
            typedPrefix = typedPrefix + aKey;
            if ((lastPrefix.length() == 1) && (aKey == lastPrefix.charAt(0))) {  //handle pressing the same key to go through all items starting with this key
                selectedOffset++;
            } else {
                lastPrefix = typedPrefix;
            }
        } else {  //start over
            // After a pause the search starts one past the current selection, so a fresh key moves
            // to the next match.
            typedPrefix = "" + aKey;
            lastPrefix = typedPrefix;
            selectedOffset++;
        }
        lastKeyTime = currentTime;
        // No selection (-1) or a step past the end both restart the search at 0.
        if ((selectedOffset < 0) || (selectedOffset >= aModel.getSize())) {
            selectedOffset = 0;
        }
        int startIndex = selectedOffset;
        int index = findMatchingIndex(aModel, startIndex);
        if ((index < 0 && selectedOffset != 0)) {
            index = findMatchingIndex(aModel, 0);
        }
        return index;
    }

    /**
     * Walks forward from startIndex, wrapping modulo the size, and returns -1 after a full circle.
     * Model elements must be Action, or the cast throws.
     */
    public int findMatchingIndex(ListModel aModel, int startIndex) {
        int current = startIndex;
        int modelSize = aModel.getSize();
        if (modelSize == 0) return -1;
        String prefix = lastPrefix.toUpperCase();
        while (!toSearchName((Action) aModel.getElementAt(current)).startsWith(prefix)) {
            current++;
            current = (current + modelSize) % modelSize;
            if (current == startIndex) {
                return -1;
            }
        }
        return current;
    }

    private String toSearchName(Action action) {
        // replaceAll treats the first string of each pair as a regular expression. Upper-casing
        // lines the name up with the upper-cased prefix.
        return action.getClass().getSimpleName()
                     .replaceAll(nameReplacements[0],nameReplacements[2])
                     .replaceAll(nameReplacements[1],nameReplacements[3]).toUpperCase();
    }

    // Strings are kept XOR-masked in the class file and unmasked when the class loads.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        String[] replacements = new String[4];
        replacements[0] = unmask("");
        replacements[1] = unmask("");
        replacements[2] = unmask("");
        replacements[3] = unmask("");
        nameReplacements = replacements;
    }

}
