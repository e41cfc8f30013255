package com.elrorio.inet.pop;

import com.elrorio.util.NestedException;

/**
 * POP exception class.
 */
public class PopException
  extends Exception
  implements NestedException
{
   /**
     * Constructor.
     *
     * @param message the exception message.
     */
  	public PopException(String message)
  	{
  		super(message);
  	}

   /**
     * Constructor.
     *
     * @param message the exception message.
     * @param exception the underlying exception.
     */
   public PopException(String message, Exception exception)
   {
      this (message);
      this.exception = exception;
   }

  	public Exception getException()
  	{
  		return exception;
  	}

  	private Exception exception;
}
