package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.AdHocTransferAdvice;

import java.util.List;

/**
 * Keeps the ad hoc transfers of each domain in their store.
 */
public interface AdHocTransferService {

    void storeTransfers(String domainName, List<AdHocTransferAdvice> advices) throws Exception;

    void testStore(AdHocDbConfiguration configuration) throws Exception;
}
