package com.elrorio.util.gui.background;

/** What the user sees while a {@link Task} runs. */
public interface View {

    void show(Task task);

    void close();

    boolean isShowing();

    void setProgress(int progress);

    void setMessage(String message);

    void setIndeterminate(boolean indeterminate);

    void onDone();
}
