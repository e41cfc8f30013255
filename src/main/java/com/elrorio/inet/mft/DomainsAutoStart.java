package com.elrorio.inet.mft;

import java.io.Serializable;

/** Which domains start with the server. */
public class DomainsAutoStart implements Serializable {
}
