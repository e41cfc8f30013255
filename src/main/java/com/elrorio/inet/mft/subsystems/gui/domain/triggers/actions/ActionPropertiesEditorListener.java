package com.elrorio.inet.mft.subsystems.gui.domain.triggers.actions;

import com.elrorio.inet.mft.workflow.ActionContext;

/** Hears an {@link ActionPropertiesEditor}: the action it built, and help or focus on its properties. */
public interface ActionPropertiesEditorListener {

    void onActionAdded(ActionPropertiesEditor source, ActionContext actionContext);

    void showPropertyHelp(PropertyEditorPanel panel, Class clazz, String propertyName);

    void showActionHelp(ActionPropertiesEditor source, Class clazz);

    void onPropertySelected(PropertyEditorPanel panel, String propertyName);
}
