/*
 * A checked exception with only a no-argument constructor, so it carries no message or cause.
 */
package com.elrorio.util;

public class EmptyUtilException extends Exception
{

    public EmptyUtilException()
    {
    }

}
