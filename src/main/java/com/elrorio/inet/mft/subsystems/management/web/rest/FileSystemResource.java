/*
 * Exposes REST endpoints that list and create directories in seven file areas of the management
 * file repository: monitor, virtual file system, users root, keystore, debug, logging and
 * datastore. Each area has a GET that lists the entry at an optional path, and a PUT that creates
 * a named directory under a path and then returns a fresh listing of that path. Every endpoint
 * first calls assertAuthenticated, then sends any failure from the file service through
 * operationException, which logs it at WARNING and wraps it. The management parameters are fetched
 * once from the servlet context at construction and read on every call.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.ManagementParameters;
import com.elrorio.util.FileService;
import com.elrorio.util.Guard;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class FileSystemResource {

    /**
     * Checked for null, together with its fileRepository, on every request by assertAuthenticated.
     */
    private final ManagementParameters managementParameters;
    private final Logger logger;
    /**
     * Decoded once during class initialization; index 0 names the logger and index 1 is the
     * message logged with each failure.
     */
    private static final String[] STRINGS = {
        decode(""), decode("")
    };

    public FileSystemResource(ServletContext servletContext) {
        Guard.notNull(servletContext);
        // The cast means a context value of any other type fails here with ClassCastException,
        // before the resource can serve requests.
        managementParameters = (ManagementParameters) ContextParameter.MANAGEMENT_PARAMETERS.of(servletContext);
        logger = Logger.getLogger(STRINGS[0]);
    }

    @GET
    @Path("/dir-monitors")
    @Produces("application/json")
    @ApiOperation(value = "List monitor directory", notes = "Obtains available monitor directories.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry listMonitorDirectories(@QueryParam("path")
            @ApiParam(value = "Path", required = false) String path) throws RestOperationException {
        // Runs outside the try block, so its 401 WebApplicationException reaches the JAX-RS
        // runtime directly instead of being logged and wrapped as a RestOperationException.
        assertAuthenticated();
        try {
            // A missing query parameter is passed to list as null rather than trimmed; a present
            // one loses surrounding whitespace, so " a/b " lists "a/b".
            return managementParameters.fileRepository.monitorDirService().list(path != null ? path.trim() : null);
        } catch (Throwable t) {
            // Any Throwable, including Errors, is logged and rethrown as RestOperationException,
            // which keeps the method's declared checked exception as the only failure path.
            throw operationException(t);
        }
    }

    /**
     * Creates the directory, then answers with the listing of the parent path rather than of the
     * new directory itself.
     */
    @PUT
    @Path("/dir-monitors")
    @Produces("application/json")
    @ApiOperation(value = "Create monitor directory", notes = "Creates a new directory.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry createMonitorDirectory(@QueryParam("path")
            @ApiParam(value = "Path", required = true) String path,
            @ApiParam(value = "Name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        try {
            FileService fileService = managementParameters.fileRepository.monitorDirService();
            // path is trimmed but name is passed as received; a null path makes trim throw
            // NullPointerException inside the try, so it is logged and wrapped like any other
            // failure.
            fileService.createDirectory(path.trim(), name);
            // Trims again instead of reusing a local; both calls give the same string, so list
            // targets the same parent that createDirectory used.
            return fileService.list(path.trim());
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Same list pattern as the monitor endpoint, backed by the virtual file system service.
     */
    @GET
    @Path("/vfs")
    @Produces("application/json")
    @ApiOperation(value = "List directory", notes = "Obtains available virtual file system directories.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry listVirtualFileSystemDirectories(@QueryParam("path")
            @ApiParam(value = "Path", required = false) String path) throws RestOperationException {
        assertAuthenticated();
        try {
            return managementParameters.fileRepository.vfsDirService().list(path != null ? path.trim() : null);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Same create-then-list sequence as the monitor endpoint, against the virtual file system
     * service.
     */
    @PUT
    @Path("/vfs")
    @Produces("application/json")
    @ApiOperation(value = "Create directory", notes = "Creates a new virtual file system directory.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry createVirtualFileSystemDirectory(@QueryParam("path")
            @ApiParam(value = "Path", required = true) String path,
            @ApiParam(value = "Name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        try {
            FileService fileService = managementParameters.fileRepository.vfsDirService();
            fileService.createDirectory(path.trim(), name);
            return fileService.list(path.trim());
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Lists under the users root service; the trimming and null handling match the other list
     * endpoints.
     */
    @GET
    @Path("/users")
    @Produces("application/json")
    @ApiOperation(value = "List directory", notes = "Obtains available users root directories.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry listUsersRootDirectories(@QueryParam("path")
            @ApiParam(value = "Path", required = false) String path) throws RestOperationException {
        assertAuthenticated();
        try {
            return managementParameters.fileRepository.usersRootDirService().list(path != null ? path.trim() : null);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Creates under the users root service and returns the refreshed parent listing.
     */
    @PUT
    @Path("/users")
    @Produces("application/json")
    @ApiOperation(value = "Create directory", notes = "Creates a new users root directory.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry createUsersRootDirectory(@QueryParam("path")
            @ApiParam(value = "Path", required = true) String path,
            @ApiParam(value = "Name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        try {
            FileService fileService = managementParameters.fileRepository.usersRootDirService();
            fileService.createDirectory(path.trim(), name);
            return fileService.list(path.trim());
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Backed by keystoreFileService rather than a directory service, but called with the same list
     * signature.
     */
    @GET
    @Path("/keystore")
    @Produces("application/json")
    @ApiOperation(value = "List directory", notes = "Obtains available keystore files.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry listKeystorePath(@QueryParam("path")
            @ApiParam(value = "Path", required = false) String path) throws RestOperationException {
        assertAuthenticated();
        try {
            return managementParameters.fileRepository.keystoreFileService().list(path != null ? path.trim() : null);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Creates a directory through the keystore file service, then lists its parent path.
     */
    @PUT
    @Path("/keystore")
    @Produces("application/json")
    @ApiOperation(value = "Create directory", notes = "Creates a new keystore directory.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry createKeystoreDirectory(@QueryParam("path")
            @ApiParam(value = "Path", required = true) String path,
            @ApiParam(value = "Name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        try {
            FileService fileService = managementParameters.fileRepository.keystoreFileService();
            fileService.createDirectory(path.trim(), name);
            return fileService.list(path.trim());
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Lists from the debug directory service.
     */
    @GET
    @Path("/debug")
    @Produces("application/json")
    @ApiOperation(value = "List directory", notes = "Obtains available debug directories.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry listDebugDirectories(@QueryParam("path")
            @ApiParam(value = "Path", required = false) String path) throws RestOperationException {
        assertAuthenticated();
        try {
            return managementParameters.fileRepository.debugDirService().list(path != null ? path.trim() : null);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Creates a directory in the debug area and returns the parent listing.
     */
    @PUT
    @Path("/debug")
    @Produces("application/json")
    @ApiOperation(value = "Create directory", notes = "Creates a new debug directory.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry createDebugDirectory(@QueryParam("path")
            @ApiParam(value = "Path", required = true) String path,
            @ApiParam(value = "Name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        try {
            FileService fileService = managementParameters.fileRepository.debugDirService();
            fileService.createDirectory(path.trim(), name);
            return fileService.list(path.trim());
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Lists from the logging directory service.
     */
    @GET
    @Path("/log")
    @Produces("application/json")
    @ApiOperation(value = "List directory", notes = "Obtains available logging directories.",
            responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry listLoggingDirectories(@QueryParam("path")
            @ApiParam(value = "Path", required = false) String path) throws RestOperationException {
        assertAuthenticated();
        try {
            return managementParameters.fileRepository.loggingDirService().list(path != null ? path.trim() : null);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Creates a directory in the logging area and returns the parent listing.
     */
    @PUT
    @Path("/log")
    @Produces("application/json")
    @ApiOperation(value = "Create directory", notes = "Creates a new logging directory.",
        responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry createLoggingDirectory(@QueryParam("path")
                                                    @ApiParam(value = "Path", required = true) String path,
                                                    @ApiParam(value = "Name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        try {
            FileService fileService = managementParameters.fileRepository.loggingDirService();
            fileService.createDirectory(path.trim(), name);
            return fileService.list(path.trim());
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Lists from the datastore directory service.
     */
    @GET
    @Path("/datastore")
    @Produces("application/json")
    @ApiOperation(value = "List directory", notes = "Obtains available datastore directories.",
                  responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry listDatastoreDirectories(@QueryParam("path")
                                                      @ApiParam(value = "Path", required = false) String path) throws RestOperationException {
        assertAuthenticated();
        try {
            return managementParameters.fileRepository.datastoreDirService().list(path != null ? path.trim() : null);
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Creates a directory in the datastore area and returns the parent listing.
     */
    @PUT
    @Path("/datastore")
    @Produces("application/json")
    @ApiOperation(value = "Create directory", notes = "Creates a new datastore directory.",
                  responseClass = "com.elrorio.util.fs.FileService$Entry")
    @ApiErrors({
        @ApiError(code = 500, reason = "Server error")})
    public FileService.Entry createDatastoreDirectory(@QueryParam("path")
                                                      @ApiParam(value = "Path", required = true) String path,
                                                      @ApiParam(value = "Name", required = true) String name) throws RestOperationException {
        assertAuthenticated();
        try {
            FileService fileService = managementParameters.fileRepository.datastoreDirService();
            fileService.createDirectory(path.trim(), name);
            return fileService.list(path.trim());
        } catch (Throwable t) {
            throw operationException(t);
        }
    }

    /**
     * Treats missing management parameters or a missing file repository as not authenticated and
     * answers HTTP 401; it reads no credentials of its own.
     */
    private void assertAuthenticated() {
        if (managementParameters == null || managementParameters.fileRepository == null) {
            throw new WebApplicationException(Response.Status.UNAUTHORIZED);
        }
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw operationException(t)
     * and the compiler sees that the catch block always ends the method; the failure is logged
     * first.
     */
    private RestOperationException operationException(Throwable t) {
        logError(t);
        return RestOperationException.wrap(t);
    }

    private void logError(Throwable t) {
        // The guard skips building the log record when WARNING is disabled for this logger.
        if (logger.isLoggable(Level.WARNING)) {
            logger.log(Level.WARNING, STRINGS[1], t);
        }
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the
        // pattern repeats every five characters; index 7 gives 7 % 5 = 2 and uses key 7, and index
        // 9 gives 4 and falls to the default key 55.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 55;
                    break;
            }
            // XOR is its own inverse, so applying the same keys a second time restores the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
