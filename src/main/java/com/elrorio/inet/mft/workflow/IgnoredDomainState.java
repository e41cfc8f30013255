package com.elrorio.inet.mft.workflow;

/** Domain states in which triggers are not run. */
public enum IgnoredDomainState {
}
