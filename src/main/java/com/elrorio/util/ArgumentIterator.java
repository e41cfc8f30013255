/*
 * Steps through a non-null list by index. rewind goes back to the first element, and next past the
 * end fails with the list's IndexOutOfBoundsException.
 */
package com.elrorio.util;

import java.util.List;

public class ArgumentIterator<T> {

    private final List<T> arguments;
    private int position;

    public ArgumentIterator(List<T> arguments) {
        Guard.notNull(arguments);
        this.arguments = arguments;
    }

    public void rewind() {
        position = 0;
    }

    public boolean hasNext() {
        return position < arguments.size();
    }

    public T next() {
        return arguments.get(position++);
    }
}
