package com.elrorio.inet.mft.subsystems.security.transfer;

/** Optional account transfer quota service. */
public class AccountQuotaService {
}
