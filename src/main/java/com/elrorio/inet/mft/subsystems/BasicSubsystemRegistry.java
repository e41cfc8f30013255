package com.elrorio.inet.mft.subsystems;

/**
 * The basic edition's subsystems.
 */
public class BasicSubsystemRegistry extends SubsystemRegistry2 {
}
