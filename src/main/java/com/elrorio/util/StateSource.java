package com.elrorio.util;

/**
 * Declares three operations: a test for more, a long count and a clear.
 */
public interface StateSource {

  boolean hasMore();

  long count();

  void clear();
}
