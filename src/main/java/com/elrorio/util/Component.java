package com.elrorio.util;

/** A part of the server that other parts look up. */
public interface Component {
}
