/*
 * Static helpers that build, pad and size Swing panels for dialogs, bind keys and create and show
 * dialogs. The builders compose. pairedRows turns each left/right pair into a horizontalRow
 * wrapped in a left-aligned FlowLayout and stacks the rows with verticalStack. buttonRow first
 * evens out margins and widths so the buttons match. The size helpers copy preferred sizes into
 * minimum and maximum so a BoxLayout will not stretch or squeeze a component. pushUp and pushLeft
 * check through Guard that the panel uses a BoxLayout before appending glue.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;
import com.elrorio.util.gui.elements.OuterBorder;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

public final class ComponentLayouts {

    static {
        // decode the assertion messages
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 78 : k == 1 ? 55 : k == 2 ? 76 : k == 3 ? 15 : 79));
        }
        decoded[0] = (new String(chars).intern());
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 78 : k == 1 ? 55 : k == 2 ? 76 : k == 3 ? 15 : 79));
        }
        decoded[1] = (new String(chars).intern());
        // messages[0] is the Guard message for the BoxLayout checks in pushUp and pushLeft;
        // messages[1] is the one for the length check in pairedRows.
        messages = decoded;
    }

    public static Border standardBorder() {
        // Each call returns a new empty border with 12 pixels on every side.
        return BorderFactory.createEmptyBorder(12, 12, 12, 12);
    }

    public static Border paddedBorderNoTop() {
        return BorderFactory.createEmptyBorder(0, 12, 12, 12);
    }

    public static Border compoundBorder() {
        // OuterBorder is drawn outside and the 12-pixel padding inside it.
        return BorderFactory.createCompoundBorder(new OuterBorder(), standardBorder());
    }

    /**
     * Mutates the given buttons: left and right margins become 12 and every button is given the
     * widest preferred width. The FlowLayout uses the given alignment constant, 5 pixels between
     * buttons and no vertical gap.
     */
    public static JPanel buttonRow(JButton buttons[], int align) {
        equalizeMargins(buttons);
        equalizeWidths(buttons);
        JPanel panel = new JPanel(new FlowLayout(align, 5, 0));
        for (int i = 0; i < buttons.length; i++) {
            panel.add(buttons[i]);
        }
        return panel;
    }

    public static JPanel newVerticalPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        return panel;
    }

    /**
     * Struts go only between components, so n components give n-1 struts; three components with
     * gap 12 give five children, and an empty array gives an empty panel.
     */
    public static JPanel verticalStack(JComponent[] components, int gap) {
        JPanel panel = newVerticalPanel();
        int last = components.length - 1;
        for (int i = 0; i < components.length; i++) {
            panel.add(components[i]);
            if (i < last)
                panel.add(Box.createVerticalStrut(gap));
        }
        return panel;
    }

    public static JPanel verticalStack(JComponent[] components) {
        return verticalStack(components, 12);
    }

    /**
     * Both arrays must have the same length. The left column is widened to its widest member so
     * that every right-hand component starts at the same x. For example, three pairs give three
     * flow-wrapped rows stacked with the default 12-pixel gap.
     */
    public static JPanel pairedRows(JComponent[] left, JComponent[] right) {
        Guard.areEqual(left.length, right.length, messages[1]);
        equalizeWidths(left);
        JPanel rows[] = new JPanel[left.length];
        for (int i = 0; i < left.length; i++) {
            rows[i] = horizontalRow(new JComponent[] { left[i], right[i] }, true);
        }
        return verticalStack(rows);
    }

    /**
     * The glue is appended after the existing children and absorbs spare height, so call this once
     * all children are added.
     */
    public static JPanel pushUp(JPanel panel) {
        Guard.isTrue(panel.getLayout() instanceof BoxLayout, messages[0]);
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    public static JPanel newHorizontalPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        return panel;
    }

    public static JPanel horizontalRow(JComponent[] components, boolean setFlow) {
        return horizontalRow(components, 12, setFlow);
    }

    /**
     * With setFlow the BoxLayout row is placed in a left-aligned FlowLayout panel, which lays it
     * out at its preferred size. The wrapper is what is returned, so passing that result to
     * pushLeft fails its BoxLayout check.
     */
    public static JPanel horizontalRow(JComponent[] components, int gap, boolean setFlow) {
        Guard.notNull(components);
        alignX(components, Component.CENTER_ALIGNMENT);
        JPanel panel = newHorizontalPanel();
        int last = components.length - 1;
        for (int i = 0; i < components.length; i++) {
            panel.add(components[i]);
            if (i < last)
                panel.add(Box.createHorizontalStrut(gap));
        }
        if (setFlow) {
            JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            flowPanel.add(panel);
            panel = flowPanel;
        }
        return panel;
    }

    /**
     * Appended horizontal glue takes up spare width, so add it after the other children.
     */
    public static JPanel pushLeft(JPanel panel) {
        Guard.isTrue(panel.getLayout() instanceof BoxLayout, messages[0]);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    public static void alignX(JComponent[] components, float alignment) {
        for (int i = 0; i < components.length; i++) {
            components[i].setAlignmentX(alignment);
        }
    }

    public static void alignY(JComponent[] components, float alignment) {
        for (int i = 0; i < components.length; i++) {
            components[i].setAlignmentY(alignment);
        }
    }

    /**
     * Left and right margins are set to a fixed 12 rather than matched to each other; top and
     * bottom keep each button's current values.
     */
    public static void equalizeMargins(JButton buttons[])    {
        for (int i = 0; i < buttons.length; i++) {
            JButton button = buttons[i];
            Insets margin = button.getMargin();
            margin.left = 12;
            margin.right = 12;
            button.setMargin(margin);
        }
    }

    /**
     * Two passes: the first finds the widest preferred width, and the second sets preferred,
     * minimum and maximum to that width with each component's own preferred height. For example,
     * widths 80, 95 and 60 all become 95. An empty array changes nothing.
     */
    public static void equalizeWidths(JComponent... components) {
        Guard.notNull(components);
        int max = 0;
        int i = 0;
        while (i < components.length) {
            max = Math.max(max, components[i].getPreferredSize().width);
            i++;
        }
        i = 0;
        while (i < components.length) {
            components[i].setPreferredSize(new Dimension(max, components[i].getPreferredSize().height));
            components[i].setMinimumSize(new Dimension(max, components[i].getPreferredSize().height));
            components[i].setMaximumSize(new Dimension(max, components[i].getPreferredSize().height));
            i++;
        }
    }

    /**
     * Minimum and maximum are always set to the same size. With both flags this is the preferred
     * size. With width only, the preferred width is combined with the current maximum height, so
     * preferred 100x20 and maximum 300x40 give 100x40. Height only is the mirror case. With
     * neither flag, the minimum is raised to the current maximum.
     */
    public static void fixSize(JComponent component, boolean width, boolean height)  {
        Guard.notNull(component);
        Dimension size;
        if (width && height) {
            size = component.getPreferredSize();
            component.setMaximumSize(size);
            component.setMinimumSize(size);
            return;
        }
        if (width) {
            size = new Dimension(component.getPreferredSize().width, component.getMaximumSize().height);
            component.setMaximumSize(size);
            component.setMinimumSize(size);
            return;
        }
        if (height) {
            size = new Dimension(component.getMaximumSize().width, component.getPreferredSize().height);
        } else {
            size = component.getMaximumSize();
        }
        component.setMaximumSize(size);
        component.setMinimumSize(size);
    }

    public static void fixSize(JComponent component)    {
        fixSize(component, true, true);
    }

    /**
     * Fixes both dimensions of each component; unlike fixSizes, the array itself is not passed to
     * Guard.
     */
    public static void fixAllSizes(JComponent[] components)    {
        for (int i = 0; i < components.length; i++) {
            fixSize(components[i]);
        }
    }

    public static void fixSizes(JComponent[] components, boolean width, boolean height)  {
        Guard.notNull(components);
        for (int i = 0; i < components.length; i++) {
            fixSize(components[i], width, height);
        }
    }

    /**
     * Components keep their own sizes, unlike in buttonRow; the layout uses 5 pixels horizontal
     * gap and none vertical.
     */
    public static JPanel flowRow(JComponent components[])    {
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        for (int i = 0; i < components.length; i++) {
            flowPanel.add(components[i]);
        }
        return flowPanel;
    }

    public static void bindKey(JComponent component, int keyCode, int modifiers, String id, Action action)  {
        bindKey(component, KeyStroke.getKeyStroke(keyCode, modifiers), id, action);
    }

    public static void bindKey(JComponent c, int keyCode, String id, Action action)    {
        bindKey(c, keyCode, 0, id, action);
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes the key fire whenever the component's window has focus, not
     * only when the component owns focus. The id ties the InputMap entry to the ActionMap entry,
     * so reusing an id replaces the earlier action.
     */
    public static void bindKey(JComponent component, KeyStroke keyStroke, String id, Action action) {
        InputMap im = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = component.getActionMap();
        im.put(keyStroke, id);
        am.put(id, action);
    }

    /**
     * Walks up the parent chain to the first Frame or Dialog, which becomes the new dialog's
     * owner; reaching a null parent gives a dialog with no owner.
     */
    public static JDialog dialogFor(Component component) {
        if (component == null)
            return new JDialog();
        if (component instanceof Frame)
            return new JDialog((Frame)component);
        if (component instanceof Dialog)
            return new JDialog((Dialog)component);
        else
            return dialogFor(component.getParent());
    }

    /**
     * Replaces any border on content with the 12-pixel padding; the default button is the one the
     * root pane triggers with the look and feel's default key, usually Enter.
     */
    public static void setContent(JDialog dialog, JPanel content, JButton defaultButton) {
        content.setBorder(standardBorder());
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(defaultButton);
    }

    /**
     * The dialog is packed before positioning so that centering uses its final size; a null owner
     * centers it on the screen. For a modal dialog setVisible blocks until the dialog is hidden.
     */
    public static void showOverOwner(JDialog dialog) {
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    /**
     * The group is not returned; once the buttons are in it, selecting one deselects the others.
     */
    public static void groupButtons(AbstractButton... buttons) {
        ButtonGroup group = new ButtonGroup();
        for (AbstractButton button : buttons) {
            group.add(button);
        }
    }

    private ComponentLayouts()    {
    }

    private static final String messages[];
    public static int guard = 0;

}
