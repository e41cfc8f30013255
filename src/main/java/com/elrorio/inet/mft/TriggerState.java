package com.elrorio.inet.mft;

import java.io.Serializable;

/** The state of a running trigger of a domain. */
public class TriggerState implements Serializable {
}
