/*
 * A marker interface without methods for observers.
 */
package com.elrorio.util;

public interface Observer {
}
