package com.elrorio.util.gui.tools;

/** Handles a text content taken from a view. */
public interface ContentTool {

    void process(ContentToolListener listener, String content);
}
