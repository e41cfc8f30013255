/*
 * Serializable marker type with no methods, for login redirection targets.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;

public interface LoginRedirection extends Serializable {
}
