package com.elrorio.inet.mft.subsystems;

/** The server context the e-mail service's message builder is made with. */
public interface ServiceContext {
}
