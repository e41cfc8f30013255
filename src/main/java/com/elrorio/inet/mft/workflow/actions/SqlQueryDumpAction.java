package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Workflow action: sql query dump. */
public class SqlQueryDumpAction extends AbstractAction {

    public SqlQueryDumpAction() {
    }
}
