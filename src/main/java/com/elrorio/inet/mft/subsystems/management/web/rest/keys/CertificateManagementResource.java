/*
 * Serves the host and client certificate stores held by a ManagementService over REST: it lists
 * them, returns one entry as a KeyEntryDescriptor, deletes entries, and exports a certificate or
 * its public key as a file download. Each request fetches the current Keys from the service and
 * reads or changes its host or client CertificateMap; deletes then pass that same Keys object back
 * through setKeys. Exports choose a writer by format from one of two static maps and stream that
 * writer's output through a deferred StreamingOutput. Every handler catches any Throwable and
 * sends it to operationException, which logs it at WARNING and wraps it. Constant strings are
 * built at class load by prepare and then decode.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.keys;

import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.util.io.DataWriter;
import com.elrorio.util.keystore.CertificateEntry;
import com.elrorio.util.keystore.CertificateMap;
import com.elrorio.util.keystore.OpenSshPublicKeyWriter;
import com.elrorio.util.keystore.PemCertificateWriter;
import com.elrorio.util.keystore.PemPublicKeyWriter;
import com.elrorio.util.keystore.PuttyPublicKeyWriter;
import com.elrorio.util.keystore.SshPublicKeyWriter;
import com.elrorio.util.keystore.X509CertificateWriter;
import com.elrorio.util.keystore.X509PublicKeyWriter;
import com.elrorio.util.Guard;
import com.sun.jersey.api.NotFoundException;
import com.sun.jersey.core.header.ContentDisposition;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.OutputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

/**
 * The only instance state is the service and logger set in the constructor; the writer maps and
 * strings are static and shared by all instances.
 */
@Path("/certificates")
@Api(value = "/certificates")
@Produces("application/json")
public class CertificateManagementResource {

    private static final String LOAD_COMPLETE_TOKEN = decode(prepare(""));
    /**
     * Used by position below: [0] is the log message, [1] the logger name, [2] the
     * content-disposition type and [3] the name of the download header.
     */
    private static final String[] STRINGS = {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare(""))
    };
    /**
     * Maps a format name to a public-key writer; the static block fills it once, and afterwards
     * the code only reads it with get and containsKey, so a format can be exported only if it is a
     * key here.
     */
    private static final Map<String, DataWriter<PublicKey>> PUBLIC_KEY_WRITERS = new HashMap<String, DataWriter<PublicKey>>();
    /**
     * Maps a format name to a certificate writer and is used the same way as the public-key map.
     */
    private static final Map<String, DataWriter<Certificate>> CERTIFICATES_WRITERS = new HashMap<String, DataWriter<Certificate>>();
    static {
        PUBLIC_KEY_WRITERS.put(decode(prepare("")), new X509PublicKeyWriter());
        PUBLIC_KEY_WRITERS.put(decode(prepare("")), new PemPublicKeyWriter());
        // This writer is given its own SshPublicKeyWriter instance, separate from the one
        // registered two lines below.
        PUBLIC_KEY_WRITERS.put(decode(prepare("")), new PuttyPublicKeyWriter(new SshPublicKeyWriter(null)));
        PUBLIC_KEY_WRITERS.put(decode(prepare("")), new OpenSshPublicKeyWriter(null));
        PUBLIC_KEY_WRITERS.put(decode(prepare("")), new SshPublicKeyWriter(null));
        CERTIFICATES_WRITERS.put(decode(prepare("")), new X509CertificateWriter());
        CERTIFICATES_WRITERS.put(decode(prepare("")), new PemCertificateWriter());
    }

    private final ManagementService managementService;
    private final Logger logger;

    public CertificateManagementResource(ManagementService managementService) {
        // The service is checked before it is stored because every handler calls it without a
        // further null check.
        Guard.notNull(managementService);

        this.managementService = managementService;
        // The logger is looked up once per instance, by the name in STRINGS[1].
        this.logger = Logger.getLogger(STRINGS[1]);
    }

    @GET
    @Path("/host/{alias}")
    @Produces("application/json")
    @ApiOperation(value = "Get host certificate", notes = "Obtains the host certificate.", responseClass = "com.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public KeyEntryDescriptor getHostCertificate(
            @PathParam("alias") @ApiParam(value = "Certificate alias", required = true) String alias) throws RestOperationException {
        try {
            // Unlike the export methods, this does not check the alias first; whatever get returns
            // goes straight to descriptorFor, and any failure is wrapped by the catch.
            return KeyEntryDescriptor.descriptorFor(alias, managementService.getKeys().getHostCertificates().get(alias));
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/host")
    @Produces("application/json")
    @ApiOperation(value = "Get host certificates", notes = "Obtains available host certificates.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor;")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public KeyEntryDescriptor[] getHostCertificates() throws RestOperationException {
        try {
            CertificateMap hostCertificates = managementService.getKeys().getHostCertificates();
            // The array is sized from size() and then filled from getAliases(), so the two must
            // agree; if there are more aliases the index overflows, and the catch wraps that
            // error.
            KeyEntryDescriptor[] descriptors = new KeyEntryDescriptor[hostCertificates.size()];

            int i = 0;
            for (String alias : hostCertificates.getAliases()) {
                // With three aliases, slots 0, 1 and 2 are filled in iteration order and i ends at
                // 3.
                descriptors[i++] = KeyEntryDescriptor.descriptorFor(alias, hostCertificates.get(alias));
            }

            return descriptors;
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/client/{alias}")
    @Produces("application/json")
    @ApiOperation(value = "Get client certificate", notes = "Obtains the client certificate.", responseClass = "com.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public KeyEntryDescriptor getClientCertificate(
            @PathParam("alias") @ApiParam(value = "Certificate alias", required = true) String alias) throws RestOperationException {
        try {
            // This is the same lookup as the host variant, but against the client map.
            return KeyEntryDescriptor.descriptorFor(alias, managementService.getKeys().getClientCertificates().get(alias));
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/client")
    @Produces("application/json")
    @ApiOperation(value = "Get client certificates", notes = "Obtains available client certificates.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor;")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public KeyEntryDescriptor[] getClientCertificates() throws RestOperationException {
        try {
            CertificateMap clientCertificates = managementService.getKeys().getClientCertificates();
            // The same sizing rule as the host listing applies: size() must equal the number of
            // aliases returned.
            KeyEntryDescriptor[] descriptors = new KeyEntryDescriptor[clientCertificates.size()];
            int i = 0;
            for (String alias : clientCertificates.getAliases()) {
                descriptors[i++] = KeyEntryDescriptor.descriptorFor(alias, clientCertificates.get(alias));
            }
            return descriptors;
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/host/{alias}/export")
    @Produces("application/octet-stream")
    @ApiOperation(value = "Export host certificate", notes = "Exports a host certificate.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public Response exportHostCertificate(@PathParam("alias") @ApiParam(value = "Certificate alias", required = true) String alias,
                                          @QueryParam("format") @ApiParam(value = "Format", required = true, allowableValues = "X509,PEM") String format,
                                          @QueryParam("filename") @ApiParam(value = "Output filename", required = false) String filename,
                                          @QueryParam("x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            CertificateMap hostCertificates = managementService.getKeys().getHostCertificates();
            // The alias is checked before the format, so a request where both are unknown reports
            // the alias. The NotFoundException thrown here is caught below and wrapped like any
            // other failure.
            assertCertificateExists(alias, hostCertificates);
            assertWriterExists(format, CERTIFICATES_WRITERS);

            // Only the certificate itself is passed to the writer, not the whole entry.
            return fileDownloadResponse(hostCertificates.get(alias).getCertificate(), CERTIFICATES_WRITERS.get(format), filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/host/{alias}/export-pub")
    @Produces("application/octet-stream")
    @ApiOperation(value = "Export public key", notes = "Exports a host public key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public Response exportHostPublicKey(@PathParam("alias") @ApiParam(value = "Certificate alias", required = true) String alias,
                                        @QueryParam("format") @ApiParam(value = "Format", required = true, allowableValues = "X509,PEM,PUTTY,OPENSSH,SSH") String format,
                                        @QueryParam("filename") @ApiParam(value = "Output filename", required = false) String filename,
                                        @QueryParam("x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            CertificateMap hostCertificates = managementService.getKeys().getHostCertificates();
            assertCertificateExists(alias, hostCertificates);
            assertWriterExists(format, PUBLIC_KEY_WRITERS);

            // The public key taken from the certificate entry is written, so the format must be a
            // key of the public-key map, not the certificate map.
            return fileDownloadResponse(hostCertificates.get(alias).getPublicKey(), PUBLIC_KEY_WRITERS.get(format), filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/client/{alias}/export")
    @Produces("application/octet-stream")
    @ApiOperation(value = "Export client certificate", notes = "Exports a client certificate.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public Response exportClientCertificate(@PathParam("alias") @ApiParam(value = "Certificate alias", required = true) String alias,
                                            @QueryParam("format") @ApiParam(value = "Format", required = true, allowableValues = "X509,PEM") String format,
                                            @QueryParam("filename") @ApiParam(value = "Output filename", required = false) String filename,
                                            @QueryParam("x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            CertificateMap clientCertificates = managementService.getKeys().getClientCertificates();
            assertCertificateExists(alias, clientCertificates);
            assertWriterExists(format, CERTIFICATES_WRITERS);

            CertificateEntry certificate = clientCertificates.get(alias);
            DataWriter<Certificate> certificateDataWriter = CERTIFICATES_WRITERS.get(format);

            // Nothing is written at this point; the returned response writes the certificate only
            // when the body is sent.
            return fileDownloadResponse(certificate.getCertificate(), certificateDataWriter, filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/client/{alias}/export-pub")
    @Produces("application/octet-stream")
    @ApiOperation(value = "Export client public key", notes = "Exports a client pubic key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public Response exportClientPublicKey(@PathParam("alias") @ApiParam(value = "Certificate alias", required = true) String alias,
                                          @QueryParam("format") @ApiParam(value = "Format", required = true, allowableValues = "X509,PEM") String format,
                                          @QueryParam("filename") @ApiParam(value = "Output filename", required = false) String filename,
                                          @QueryParam("x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            CertificateMap clientCertificates = managementService.getKeys().getClientCertificates();
            assertCertificateExists(alias, clientCertificates);
            assertWriterExists(format, PUBLIC_KEY_WRITERS);

            // The format is checked against the public-key map, so any format registered there is
            // accepted.
            return fileDownloadResponse(clientCertificates.get(alias).getPublicKey(), PUBLIC_KEY_WRITERS.get(format), filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/host/{alias}")
    @ApiOperation(value = "Delete host certificate", notes = "Deletes a host certificate.", responseClass = "void")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public void deleteHostCertificate(@PathParam("alias") @ApiParam(value = "Certificate alias", required = true) String alias) {
        try {
            // The alias is removed from the fetched Keys, and setKeys then hands that changed
            // object back to the service. Without the setKeys call, the removal would only affect
            // the fetched object.
            Keys keys = managementService.getKeys();
            keys.getHostCertificates().remove(alias);

            // This runs only if the removal did not throw; a failure in either step goes to
            // operationException.
            managementService.setKeys(keys);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/client/{alias}")
    @ApiOperation(value = "Delete client certificate", notes = "Deletes a client certificate.", responseClass = "void")
    @ApiErrors({
            @ApiError(code = 500, reason = "Server error")})
    public void deleteClientCertificate(@PathParam("alias") @ApiParam(value = "Certificate alias", required = true) String alias) {
        try {
            Keys keys = managementService.getKeys();
            // This follows the same fetch, remove and setKeys order as the host delete.
            keys.getClientCertificates().remove(alias);

            managementService.setKeys(keys);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * Builds a 200 response whose body is produced later by the writer. An IOException thrown
     * while streaming happens after this method returns, so it does not reach the resource's catch
     * blocks.
     */
    private <T> Response fileDownloadResponse(final T entity, final DataWriter<T> writer, String filename, String loadCompleteToken) {
        Response.ResponseBuilder builder = Response.ok();
        // The header value is a content disposition of type STRINGS[2] that carries the caller's
        // filename, which may be null because the query parameter is optional.
        builder.header(STRINGS[3], ContentDisposition.type(STRINGS[2])
                .fileName(filename)
                .build());
        // A cookie is added only when the token is non-null and non-empty. Its name is the token,
        // its value is null and its path is empty.
        if (loadCompleteToken != null && !loadCompleteToken.isEmpty()) {
            builder.cookie(new NewCookie(new Cookie(loadCompleteToken, null, "", null)));
        }

        // The anonymous StreamingOutput keeps the entity and writer, which are final for that
        // reason, and writes them straight to the response stream.
        return builder.entity(new StreamingOutput() {
            @Override
            public void write(OutputStream outputStream) throws IOException, WebApplicationException {
                writer.write(entity, outputStream);
            }
        }).build();
    }

    private void assertCertificateExists(String alias, CertificateMap map) {
        // A missing alias is reported as NotFoundException with the alias as its message.
        if (!map.contains(alias)) {
            throw new NotFoundException(alias);
        }
    }

    private <T> void assertWriterExists(String format, Map<String, DataWriter<T>> writers) {
        // A format is valid only as an exact key of the given map, so the match is case-sensitive:
        // with the map as filled here, a key differing only in case is not found.
        if (!writers.containsKey(format)) {
            throw new NotFoundException(format);
        }
    }

    private RestOperationException operationException(Throwable e) {
        // This returns the wrapped exception rather than throwing it, so callers write throw
        // operationException(e) and the compiler sees that the branch ends.
        logError(e);
        return RestOperationException.wrap(e);
    }

    private void logError(Throwable e) {
        // The exception is logged with its stack trace under STRINGS[0], and only when WARNING is
        // enabled.
        if (logger.isLoggable(Level.WARNING)) {
            logger.log(Level.WARNING, STRINGS[0], e);
        }
    }

    // First step of decoding a constant: a single-character value is XORed with 0x22.
    private static char[] prepare(String s) {
        // toCharArray gives a new array, so the in-place changes below never touch the argument
        // string.
        char[] chars = s.toCharArray();
        int length;
        length = chars.length;
        // Only a string of length one is changed here; for such a character the net key after
        // decode is 0x22 ^ 76 = 110.
        if (length != 1) {
            return chars;
        }
        chars[0] ^= 0x22;
        return chars;
    }

    // Second step of decoding a constant: every character is XORed with a repeating five-value key.
    private static String decode(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends only on the index modulo 5. For example, index 7 gives 7 % 5 = 2 and
            // key 49, and index 5 starts the cycle again at 76.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interning makes equal decoded constants share a single String instance.
        return new String(chars).intern();
    }
}
