package com.elrorio.inet.mft.workflow.actions;

import com.elrorio.inet.mft.workflow.AbstractAction;

/** Base of the actions that work on a remote server. */
public abstract class AbstractRemoteAction extends AbstractAction {

    public static boolean flowFlag;
}
