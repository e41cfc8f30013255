package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.RequestContext;
import com.elrorio.inet.mft.transport.web.common.ResponseContext;

/** A message of the users pages about the virtual paths of the managed user. */
public abstract class BaseVirtualPathMsg<V> extends BaseUserMsg<V> {

    protected BaseVirtualPathMsg(RequestContext request, ResponseContext response) {
        super(request, response);
    }
}
