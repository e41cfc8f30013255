/*
 * Reports which DLP rule matched, for which login and for which file path; the three strings are
 * set once by the constructor and exposed through getters without any checking.
 */
package com.elrorio.inet.mft.events;

/** Published when a DLP rule matches an uploaded file. */
public class DlpRuleMatchedEvent {
    private final String ruleName;
    private final String login;
    private final String path;

    public DlpRuleMatchedEvent(String ruleName, String login, String path) {
        this.ruleName = ruleName;
        this.login = login;
        this.path = path;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getLogin() {
        return login;
    }

    public String getPath() {
        return path;
    }
}
