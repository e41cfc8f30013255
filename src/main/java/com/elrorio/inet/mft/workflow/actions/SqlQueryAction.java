package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: sql query. */
public class SqlQueryAction extends AbstractAction {

    public SqlQueryAction() {
    }
}
