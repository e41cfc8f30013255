package com.elrorio.inet.mft.subsystems.gui.vfs;

/** The resources tab of the new-account dialog. */
public class ResourcesPanel extends FilesModel {
}
