package com.elrorio.inet.mft;

import java.io.Serializable;

/** Settings of the AS2 service. */
public class AS2ServiceConfiguration implements Serializable {
}
