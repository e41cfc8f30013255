package com.elrorio.util.gui.tools;

import com.elrorio.util.AbstractTask;

class ForwardingTask extends AbstractTask
{

    @Override
    public boolean isCancelled()
    {
        return task.isCancelled();
    }

    @Override
    protected void execute()
        throws Exception
    {
        task.run();
    }

    private ForwardingTask(AbstractTask task1)
    {
        task = task1;
    }

    ForwardingTask(AbstractTask task1, DialogCloser closer)
    {
        this(task1);
    }

    private final AbstractTask task;
}
