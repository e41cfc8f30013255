package com.elrorio.inet.mft.subsystems.security.access;

import java.io.Serializable;

/** A rule of the time access service: when the domain's users may connect. */
public abstract class TimeAccessRule implements Serializable {
}
