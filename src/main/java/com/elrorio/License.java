package com.elrorio;

/**
 * A licence a product runs under.
 */
public interface License {
}
