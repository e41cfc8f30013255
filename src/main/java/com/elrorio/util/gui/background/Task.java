package com.elrorio.util.gui.background;

/** Work a {@link View} shows; the view asks it to stop through {@link #start2(View)}. */
public interface Task {

    void start2(View source);
}
