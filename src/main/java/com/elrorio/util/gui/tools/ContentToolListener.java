package com.elrorio.util.gui.tools;

/** Told when a content tool has handled a content or failed to. */
public interface ContentToolListener {

    void onToolsDone(ContentTool source);

    void onToolsError(ContentTool source, Exception e);
}
