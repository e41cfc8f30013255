/*
 * Reports the outcome of copying an upload stream into a virtual file to the operation service. It
 * passes the byte count reached and whether the copy completed.
 */
package com.elrorio.inet.mft.transport.web.storage.webdav.handlers;

import com.elrorio.inet.ftp.StreamCopier;
import com.elrorio.inet.mft.subsystems.transport.OperationService;
import com.elrorio.inet.vfs.OperationContext;
import com.elrorio.inet.vfs.VfsFile;

/** Hears an upload's copy into a file and has its end published. */
public class UploadListener implements StreamCopier.Listener {
    private final OperationService operationService;
    private final OperationContext context;
    private final VfsFile file;

    public UploadListener(OperationService operationService, OperationContext context, VfsFile file) {
        this.operationService = operationService;
        this.context = context;
        this.file = file;
    }

    public void copied(long bytes) {
        // Success and failure make the same service call with the context and file given at
        // construction. The two differ only in the final flag.
        operationService.uploaded(context, file, bytes, true);
    }

    public void failed(long bytes) {
        operationService.uploaded(context, file, bytes, false);
    }
}
