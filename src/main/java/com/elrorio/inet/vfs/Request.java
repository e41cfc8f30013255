/*
 * Empty marker interface; it declares no methods.
 */
package com.elrorio.inet.vfs;

public interface Request {
}
