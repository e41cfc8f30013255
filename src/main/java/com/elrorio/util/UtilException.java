package com.elrorio.util;

public class UtilException extends Exception
{

    public UtilException()
    {
    }

    public UtilException(String s)
    {
        super(s);
    }

    public UtilException(String s, Throwable throwable)
    {
        super(s, throwable);
    }

    public UtilException(Throwable throwable)
    {
        super(throwable);
    }
}
