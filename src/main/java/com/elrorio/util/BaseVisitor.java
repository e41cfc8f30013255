package com.elrorio.util;

/** Marker for visitors of visitable types. */
public interface BaseVisitor {
}
