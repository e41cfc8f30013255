package com.elrorio.inet.ssh.protocol.messages;

/**
 * Base type of all SSH protocol messages.
 */
public abstract class Message
{
}
