package com.elrorio.inet.mft.transport.web.accounts;

/** What a page shows of the logged-in account: who it is and which notices and links it gets. */
public class AccountOptionsVO {
    private final String domain;
    private final String username;
    private final Boolean loginInfoShown;
    private final Boolean dashboardLinkShown;
    /** A flag the WebDAV handlers always pass off. */
    private final boolean option;
    private final boolean passwordExpiresNoticeShown;

    public AccountOptionsVO(String domain, String username, Boolean loginInfoShown, Boolean dashboardLinkShown, boolean option,
                            boolean passwordExpiresNoticeShown) {
        this.domain = domain;
        this.username = username;
        this.loginInfoShown = loginInfoShown;
        this.dashboardLinkShown = dashboardLinkShown;
        this.option = option;
        this.passwordExpiresNoticeShown = passwordExpiresNoticeShown;
    }
}
