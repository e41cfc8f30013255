package com.elrorio.util.gui.background;

/** Hears the progress of a piece of work. */
public interface ProgressListener {

    void onProgress(Progress progress);
}
