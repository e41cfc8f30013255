package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.mft.transport.web.common.ResponseResult;

/** Checks the messages that reorder the managed user's virtual paths and data loss prevention entries. */
public class VirtualPathValidator<M> {

    private static final String ORDER_EMPTY = "users.error.orderEmpty";

    /** A new order of the entries must name at least one. */
    public void validate(OrderDlpEntryMsg msg, ResponseResult result) {
        if (msg.getEntryIdsOrder().length == 0) {
            result.setErrorKey(ORDER_EMPTY);
        }
    }

    /** A new order of the paths must name at least one. */
    public void validate(OrderVirtualPathsMsg msg, ResponseResult result) {
        if (msg.getPathIdsOrder().length == 0) {
            result.setErrorKey(ORDER_EMPTY);
        }
    }
}
