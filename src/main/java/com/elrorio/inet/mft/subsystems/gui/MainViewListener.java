/*
 * Receives the main window's requests. Methods that take a domain name act on the one domain
 * chosen in the window. The on...Requested methods get only the view, for requests that apply to
 * the window as a whole, such as connecting, refreshing or closing.
 */
package com.elrorio.inet.mft.subsystems.gui;

/** The requests of the main window. */
public interface MainViewListener {

    void startDomain(String domainName);

    void stopDomain(String domainName);

    void restartDomain(String domainName);

    void pauseDomain(String domainName);

    void showDomainLog(String domainName);

    void createDomain();

    void editDomain(String domainName);

    void removeDomain(String domainName);

    void onCloseRequested(MainView view);

    void onConnectRequested(MainView view);

    void onDisconnectRequested(MainView view);

    void onRefreshRequested(MainView view);

    void onSettingsRequested(MainView view);

    void onStartDomainRequested(MainView view);

    void onStopDomainRequested(MainView view);

    void onRestartDomainRequested(MainView view);

    void onPauseDomainRequested(MainView view);

    void onKeyManagerRequested(MainView view);

    void onServerSettingsRequested(MainView view);

    void onHelpRequested(MainView view);

    void onAboutRequested(MainView view);

    void onMemoryRequested(MainView view);
}
