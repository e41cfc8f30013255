/*
 * Holds two static int fields shared within the package; both start at zero.
 */
package com.elrorio.inet.mft.application.commands;

public abstract class AbstractCommand {

    static int counter;
    static int mode;
}
