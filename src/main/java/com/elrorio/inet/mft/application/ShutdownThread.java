/*
 * A thread whose only work, once run, is to call dispose on the ServerApplication it was given.
 */
package com.elrorio.inet.mft.application;

class ShutdownThread extends Thread {
    final ServerApplication application;

    ShutdownThread(ServerApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.dispose();
    }
}
