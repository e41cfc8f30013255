/*
 * Finds a collection of classes and fails with a ScanException.
 */
package com.elrorio.util;

import java.util.Collection;

public interface Scanner {

    Collection<Class> findClasses() throws ScanException;
}
