package com.elrorio.inet.mft.functions;

/** What the server lends to functions that read server, user or variable state. */
public interface FunctionContext {

    String getServerVersion();

    Object getGlobalVariable(String name);

    String[] getUserGroups(String login);

    String getUserInfo(String login, String property);

    String getUserRootDirectory(String login, boolean expanded);
}
