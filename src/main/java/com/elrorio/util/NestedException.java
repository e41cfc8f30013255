package com.elrorio.util;

/**
 * An exception that carries an underlying (nested) exception.
 */
public interface NestedException
{
   /**
    * @return the underlying exception, or null.
    */
   Exception getException();
}
