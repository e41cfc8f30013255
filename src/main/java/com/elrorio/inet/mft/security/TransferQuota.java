package com.elrorio.inet.mft.security;

import java.io.Serializable;

/** A limit on the data an account may transfer. */
public class TransferQuota implements Serializable {
}
