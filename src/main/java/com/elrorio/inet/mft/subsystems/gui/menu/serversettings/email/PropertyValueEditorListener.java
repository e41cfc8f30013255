package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

public interface PropertyValueEditorListener {
    void onClipboardCopied(PropertyValueEditor editor, String value);

    void onClipboardClosed(PropertyValueEditor editor);
}
