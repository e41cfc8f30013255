/*
 * Storage contract for ad hoc transfer advices, with every operation scoped to a folder id. It
 * offers lookups of full advices or web view objects, listing, bulk and single inserts, revoke and
 * delete, toggling a folder's active flag, and a two-step configuration. All data operations may
 * fail with AdHocStorageException.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.subsystems.adhoctransfer.web.AdviceVO;

import java.util.Collection;
import java.util.List;

public interface AdHocTransferAdviceStore {

    AdHocTransferAdvice findAdvice(String folderId, String adviceId) throws AdHocStorageException;

    /**
     * Like findAdvice but also takes an extra dbKey argument to locate the advice.
     */
    AdHocTransferAdvice findAdviceByKey(String folderId, String dbKey, String adviceId) throws AdHocStorageException;

    AdviceVO findAdviceVO(String folderId, String adviceId) throws AdHocStorageException;

    List<AdviceVO> listAdviceVOs(String folderId, String searchTerm) throws AdHocStorageException;

    List<AdHocTransferAdvice> listAdvices(String folderId) throws AdHocStorageException;

    void saveAdvices(String folderId, Collection<AdHocTransferAdvice> advices) throws AdHocStorageException;

    /**
     * Varargs form of bulk insert, which the file importer uses for advices read from one data
     * file.
     */
    void addAdviceArray(String folderId, AdHocTransferAdvice... advices) throws AdHocStorageException;

    void addAdvice(String folderId, AdHocTransferAdvice advice) throws AdHocStorageException;

    void deleteAdvice(String folderId, String adviceId) throws AdHocStorageException;

    void revokeAdvice(String folderId, String adviceId) throws AdHocStorageException;

    void deleteAllAdvices(String folderId) throws AdHocStorageException;

    /**
     * The importer sets this to false for a folder before inserting migrated advices into it.
     */
    void setAdviceActive(String folderId, boolean active) throws AdHocStorageException;

    /**
     * configure declares no checked exception, while applyConfiguration may fail with
     * AdHocStorageException.
     */
    void configure(AdHocDbConfiguration configuration);

    void applyConfiguration(AdHocDbConfiguration configuration) throws AdHocStorageException;
}
