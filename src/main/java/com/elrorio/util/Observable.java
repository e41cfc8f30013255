/*
 * A marker interface without methods, typed by the kind of observer it goes with.
 */
package com.elrorio.util;

public interface Observable<V extends Observer> {
}
