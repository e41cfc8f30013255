/*
 * Wraps a JList that shows a DefaultListModel. The array given to the constructor seeds the model
 * and fixes the runtime array type that getItems returns. Every add, replace and remove goes
 * through the model, and the list redraws from it.
 */
package com.elrorio.util.gui.elements;

import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/** A list component over the items it is given, which can be added, replaced and removed. */
public class ItemList<T> {

    /**
     * Zero-length copy of the constructor's array, kept only for its runtime component type.
     */
    private final T[] prototype;
    private final DefaultListModel<T> model = new DefaultListModel<T>();
    private final JList<T> list = new JList<T>(model);

    public ItemList(T[] items, boolean multipleSelection) {
        this.prototype = Arrays.copyOf(items, 0);
        list.setSelectionMode(multipleSelection
                ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        addItems(items);
    }

    public JList<T> getList() {
        return list;
    }

    public void addItems(T... items) {
        for (T item : items) {
            model.addElement(item);
        }
    }

    public void setItems(T... items) {
        model.clear();
        addItems(items);
    }

    public T[] getItems() {
        // Sizes a new array of the prototype's exact type to the model before copyInto fills it; a
        // String[] prototype with three items gives a String[3].
        T[] items = Arrays.copyOf(prototype, model.getSize());
        model.copyInto(items);
        return items;
    }

    public void removeItem(int index) {
        model.remove(index);
    }
}
