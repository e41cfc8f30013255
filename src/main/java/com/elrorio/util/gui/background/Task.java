package com.elrorio.util.gui.background;

/** Work a {@link View} shows; the view asks it to stop through {@link #cancel(View)}. */
public interface Task {

    void cancel(View source);
}
