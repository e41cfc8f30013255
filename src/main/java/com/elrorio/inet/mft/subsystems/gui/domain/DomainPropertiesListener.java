package com.elrorio.inet.mft.subsystems.gui.domain;

/** The owner of a {@link DomainPropertiesDialog}. */
public interface DomainPropertiesListener {
}
