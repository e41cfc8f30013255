/*
 * Wraps another AbstractTask so it can be submitted and listened to on its own: running it runs
 * the wrapped task, and cancellation is read from the wrapped task.
 */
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

    ForwardingTask(AbstractTask task)
    {
        this.task = task;
    }

    private final AbstractTask task;
}
