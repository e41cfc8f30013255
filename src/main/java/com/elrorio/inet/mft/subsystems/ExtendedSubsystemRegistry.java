package com.elrorio.inet.mft.subsystems;

/**
 * The extended edition's subsystems.
 */
public class ExtendedSubsystemRegistry extends SubsystemRegistry {
}
