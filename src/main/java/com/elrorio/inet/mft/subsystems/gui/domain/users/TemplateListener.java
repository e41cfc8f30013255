/*
 * Receives selection, change and addition events from a TemplatesView; a change event also carries
 * the changed template and a column index.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

import com.elrorio.inet.vfs.AccountTemplate;

public interface TemplateListener {

    void onTemplateSelected(TemplatesView source);

    void onTemplateChanged(TemplatesView source, AccountTemplate template, int column);

    void onTemplateAdded(TemplatesView addTemplatePc, AccountTemplate accounttemplate);
}
