/*
 * A LoginRedirection that has no state; its public constructor takes no arguments.
 */
package com.elrorio.inet.vfs;

public class DirectoryRedirection implements LoginRedirection {

    public DirectoryRedirection() {
    }
}
