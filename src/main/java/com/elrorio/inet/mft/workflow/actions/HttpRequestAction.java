package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: http request. */
public class HttpRequestAction extends AbstractAction {

    public HttpRequestAction() {
    }
}
