/*
 * Declares no methods; implementing it only tags a type.
 */
package com.elrorio.util;

public interface EventListener {
}
