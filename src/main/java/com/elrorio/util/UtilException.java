/*
 * A general checked exception that offers the four standard constructor forms: no arguments,
 * message, message with cause, and cause alone.
 */
package com.elrorio.util;

public class UtilException extends Exception
{

    public UtilException()
    {
    }

    public UtilException(String message)
    {
        super(message);
    }

    public UtilException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UtilException(Throwable cause)
    {
        super(cause);
    }
}
