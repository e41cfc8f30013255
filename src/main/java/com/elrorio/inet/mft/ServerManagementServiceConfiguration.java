package com.elrorio.inet.mft;

import java.io.Serializable;

/** Settings of the server management service. */
public class ServerManagementServiceConfiguration implements Serializable {
}
