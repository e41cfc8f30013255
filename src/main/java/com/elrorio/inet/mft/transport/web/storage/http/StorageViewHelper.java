package com.elrorio.inet.mft.transport.web.storage.http;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.vfs.OperationContext;

/** What the storage pages show of a request: its context and the account's operation context. */
public class StorageViewHelper {
    private final RequestContext requestContext;
    private final OperationContext operationContext;

    public StorageViewHelper(RequestContext requestContext, OperationContext operationContext) {
        this.requestContext = requestContext;
        this.operationContext = operationContext;
    }
}
