package com.elrorio.inet.mft;

import java.io.Serializable;

/** A search over a domain's log records. */
public class LogSearch implements Serializable {
}
