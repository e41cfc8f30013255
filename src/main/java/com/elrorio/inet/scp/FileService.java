/*
 * Declares a file transfer service, run as a ManagedService, that reads remote files or
 * directories into a stream or local files and writes streams or local directories to remote
 * paths. Each transfer reports start, progress, completion and directory creation through a
 * TransferListener, and failures surface as OperationException. cancelTransferOperation lets a
 * caller stop a transfer in progress.
 */
package com.elrorio.inet.scp;

import com.elrorio.util.UtilException;
import com.elrorio.util.ManagedService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileService extends ManagedService<Void>
{
  Long readFile(String remotePath, OutputStream outputStream, boolean b,
      TransferListener transferListener) throws OperationException;

  void readFiles(String remotePath, File file, boolean b,
      TransferListener transferListener) throws OperationException;

  void readDirectory(String remotePath, File file, boolean b,
      TransferListener transferListener) throws OperationException;

  void writeFile(InputStream inputStream, String s, String s1, long l,
      String s2, Long aLong, TransferListener transferListener)
      throws OperationException;

  void writeDirectory(File file, String s, String s1, String s2, boolean b,
      TransferListener transferListener) throws OperationException;

  void cancelTransferOperation();

  public static class OperationException extends UtilException
  {

    /**
     * Returns the cause itself when it already is an OperationException, so wrapping twice adds no
     * layer; any other Throwable becomes the cause of a new one.
     */
    public static OperationException wrap(Throwable cause)
    {
      return (cause instanceof FileService.OperationException
          ? (FileService.OperationException) cause
          : new FileService.OperationException(cause));
    }

    public OperationException()
    {
    }

    public OperationException(String message)
    {
      super(message);
    }

    public OperationException(String message, Throwable cause)
    {
      super(message, cause);
    }

    public OperationException(Throwable cause)
    {
      super(cause);
    }

  }

  public interface TransferListener
  {
    /**
     * Every method here has an empty body, so passing this listener discards all events.
     */
    TransferListener NULL = new TransferListener()
        {
          @Override
          public void onTransferStarted(String path)
          {
          }

          @Override
          public void onTransferProgress(String path, long l, long l1)
          {

          }

          @Override
          public void onTransferCompleted(String path, long l)
          {

          }

          @Override
          public void onDirectoryCreated(String path)
          {

          }
        };

    void onTransferStarted(String path);

    void onTransferProgress(String path, long l, long l1);

    void onTransferCompleted(String path, long l);

    void onDirectoryCreated(String path);
  }

}
