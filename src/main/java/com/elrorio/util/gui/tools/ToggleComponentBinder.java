/*
 * Keeps a set of components enabled only while a toggle button is selected and a Condition holds.
 * bind registers the binder on the button for item events and for changes of one named property,
 * and unbind removes both. Using the constructor alone only applies the initial state. Each
 * component may carry a linked component in a client property, which is enabled and disabled along
 * with it.
 */
package com.elrorio.util.gui.tools;

import com.elrorio.util.Guard;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class ToggleComponentBinder
    implements ItemListener, PropertyChangeListener {

    static {
        // decode the string constants
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 90 : k == 1 ? 125 : k == 2 ? 8 : k == 3 ? 102 : 117));
        }
        linkedKey = (new String(chars).intern());
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 90 : k == 1 ? 125 : k == 2 ? 8 : k == 3 ? 102 : 117));
        }
        // propertyKey names the button property that bind and unbind listen on; linkedKey is the
        // client-property key read by setLinkedEnabled.
        propertyKey = (new String(chars).intern());
    }

    public static ToggleComponentBinder bind(JToggleButton target, Condition condition, JComponent... components) {
        ToggleComponentBinder binder = new ToggleComponentBinder(target, condition, components);
        target.addItemListener(binder);
        target.addPropertyChangeListener(propertyKey, binder);
        return binder;
    }

    public static ToggleComponentBinder bind(JToggleButton target, JComponent... components) {
        return bind(target, new AlwaysTrue(), components);
    }

    public static ToggleComponentBinder unbind(ToggleComponentBinder binder, JToggleButton target) {
        target.removeItemListener(binder);
        target.removePropertyChangeListener(propertyKey, binder);
        return binder;
    }

    public ToggleComponentBinder(JToggleButton target, Condition condition, JComponent... components) {
        Guard.notNull(target);
        toggleButton = target;
        Guard.notNull(condition);
        this.condition = condition;
        Guard.notNull(components);
        this.components = components;
        // The condition is read only here and when an event arrives; a change in what it checks
        // takes effect at the next event.
        setComponentsEnabled(toggleButton.isSelected() && condition.evaluate());
    }

    public void itemStateChanged(ItemEvent e) {
        // A deselect event always disables; a select event enables only if the condition holds.
        setComponentsEnabled(e.getStateChange() == ItemEvent.SELECTED && condition.evaluate());
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The new value is read through its text, so only a case-insensitive "true" counts as
        // enabled.
        boolean enabled = Boolean.valueOf(evt.getNewValue().toString()).booleanValue();
        // When the property becomes true while the button is unselected, nothing changes and the
        // components stay disabled; when it becomes false, the components are always disabled.
        if (enabled && toggleButton.isSelected() || !enabled)
            setComponentsEnabled(enabled && condition.evaluate());
    }

    private void setComponentsEnabled(boolean enabled)    {
        for (JComponent component : components)
        {
            component.setEnabled(enabled);
            setLinkedEnabled(component, enabled);
        }
    }

    private void setLinkedEnabled(JComponent component, boolean enabled)    {
        // The client property must hold a JComponent or nothing, or the cast fails.
        JComponent linked = (JComponent)component.getClientProperty(linkedKey);
        if (linked != null)
            linked.setEnabled(enabled);
    }

    private static final String propertyKey;
    private static final String linkedKey;
    private final JToggleButton toggleButton;
    private final Condition condition;
    private final JComponent components[];
}
