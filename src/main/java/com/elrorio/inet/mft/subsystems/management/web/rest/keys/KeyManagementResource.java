/*
 * Serves the key store of a ManagementService over JAX-RS under /keys: it lists, generates,
 * imports, exports, deletes and signs server key pairs, host and client public keys or
 * certificates, and PGP public and secret key rings. Every endpoint that changes keys takes the
 * Keys object from getKeys, changes it, and commits it through setKeys before building its
 * response. Imports read the whole upload into memory, then try an ordered list of readers until
 * one parses it. Exports pick a writer from a static map keyed by format id and stream the result
 * as a file download. Failures are caught as Throwable and, except for parse failures in the PGP
 * imports, passed through operationException, which logs them and wraps them. Constant strings
 * come from a table decoded by two static helpers when the class loads.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest.keys;

import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.web.rest.ErrorCode;
import com.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor;
import com.elrorio.inet.mft.subsystems.management.web.rest.PgpKeyEntryDescriptor;
import com.elrorio.inet.mft.subsystems.management.web.rest.PgpSignatureDescriptor;
import com.elrorio.inet.mft.subsystems.management.web.rest.RestOperationException;
import com.elrorio.pgp.PgpKeystore;
import com.elrorio.util.Guard;
import com.elrorio.util.IoUtils;
import com.elrorio.util.io.DataReader;
import com.elrorio.util.io.DataWriter;
import com.elrorio.util.keystore.KeyPairMap;
import com.elrorio.util.keystore.KeyPairRecord;
import com.elrorio.util.keystore.PublicKeyMap;
import com.elrorio.util.keystore.PublicKeyRecord;
import com.elrorio.util.keystore.PgpKeyRingFactory;
import com.elrorio.util.keystore.PublicKeyDataFormat;
import com.elrorio.util.keystore.CertificateDerWriter;
import com.elrorio.util.keystore.PemKeyPairFormat;
import com.elrorio.util.keystore.KeyFileReader;
import com.elrorio.util.keystore.KeyPairReaderAdapter;
import com.elrorio.util.keystore.PublicKeyPemWriter;
import com.elrorio.util.keystore.KeyStoreCertificateReader;
import com.elrorio.util.keystore.CsrWriter;
import com.elrorio.util.keystore.KeyStoreKeyPairReader;
import com.elrorio.util.keystore.CertificateEntry;
import com.elrorio.util.keystore.KeyPairDerWriter;
import com.elrorio.util.keystore.PemArmorCodec;
import com.elrorio.util.keystore.PkcsKeyPairReader;
import com.elrorio.util.keystore.CertificateDerReader;
import com.elrorio.util.keystore.PgpKeyUtil;
import com.elrorio.util.keystore.CertificatePemReader;
import com.elrorio.util.keystore.PublicKeyReader;
import com.elrorio.util.keystore.CertificatePemWriter;
import com.elrorio.util.keystore.KeyPairPkcs12Reader;
import com.elrorio.util.keystore.PublicKeyDerWriter;
import com.elrorio.util.keystore.PublicKeyPemReader;
import com.elrorio.util.keystore.PublicKeyOpenSshWriter;
import com.elrorio.util.keystore.PublicKeySshReader;
import com.elrorio.util.keystore.KeyStoreFormat;
import com.elrorio.util.keystore.KeyPairFactory;
import com.sun.jersey.api.NotFoundException;
import com.sun.jersey.core.header.ContentDisposition;
import com.sun.jersey.multipart.FormDataParam;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiError;
import com.wordnik.swagger.annotations.ApiErrors;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

/**
 * The only per-instance state is the service and the logger; the reader list, the writer maps and
 * the string table are static and shared by all instances.
 */
@Path("/keys")
@Api(value = "/keys")
@Produces(MediaType.APPLICATION_JSON)
public class KeyManagementResource {

    /**
     * Decoded when the class loads, through the same helper pair as the table entries below.
     */
    private static final String LOAD_COMPLETE_TOKEN = decodeStringTableEntry(toCharArrayXored(""));

    private static final String DEFAULT_KEY_FILENAME = decodeStringTableEntry(toCharArrayXored(""));

    /**
     * Constant strings, looked up by index throughout the class. This field must be declared
     * before PUBLIC_KEY_READERS and the static block. Java runs static initializers in textual
     * order, and both of those index into this array, so declaring it lower would leave them
     * reading null and fail class loading.
     */
    private static final String[] stringTable = {
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored("")),
    decodeStringTableEntry(toCharArrayXored(""))
};

    /**
     * Ordered readers for host and client imports. readData returns the result of the first reader
     * that does not throw, so the position in this array is the priority. Some readers yield a
     * Certificate and others a PublicKey, and importHostKey and importClientKey branch on the
     * runtime type. The certificate reader is first, so an input it accepts is stored as a
     * certificate and never reaches the public-key readers.
     */
    private static final DataReader[] PUBLIC_KEY_READERS = {new CertificatePemReader(stringTable[15], null), new PublicKeyReader(stringTable[19], null), new PublicKeyReader(stringTable[20], null), new KeyFileReader(new PublicKeyReader(stringTable[19], null)), new KeyFileReader(new PublicKeyReader(stringTable[20], null)), new PemArmorCodec(new PublicKeyPemReader(null)), new PemArmorCodec(new PublicKeySshReader(null)), new PublicKeyDataFormat(null), new PublicKeySshReader(null), new PublicKeyPemReader(null)};

    /**
     * Certificate writers keyed by format id. The map is filled once in the static block and
     * afterwards only read, by exact string match against the format query value. An id with no
     * entry makes assertWriterExists throw NotFoundException naming that id.
     */
    private static final Map<String, DataWriter<Certificate>> CERTIFICATES_WRITERS = new HashMap<String, DataWriter<Certificate>>();

    /**
     * Public-key writers keyed by format id. The map is used for server, host and client exports
     * alike, since each of those hands a bare PublicKey to the writer.
     */
    private static final Map<String, DataWriter<PublicKey>> PUBLIC_KEY_WRITERS = new HashMap<String, DataWriter<PublicKey>>();

    /**
     * The values take a KeyPairRecordEntry rather than a bare key pair, because the keystore and
     * PEM writers also need the alias and password that the caller supplies. Wrappers adapt the
     * plain key-pair writer to this type.
     */
    private static final Map<String, DataWriter<KeyPairRecordEntry>> PRIVATE_KEY_WRITERS = new HashMap<String, DataWriter<KeyPairRecordEntry>>();

    /**
     * CSR downloads have no format choice, so a single writer instance is shared.
     */
    private static final DataWriter<PKCS10CertificationRequest> CSR_WRITER = new CsrWriter();

    /**
     * The source and sink of the Keys object. Endpoints read through getKeys, and those that
     * change anything commit through setKeys.
     */
    private final ManagementService managementService;

    /**
     * The logger is named by a table entry and is written only by logError.
     */
    private final Logger logger;

    static {
        // Each put registers a writer under a decoded id. Reusing an id would replace the earlier
        // writer, because HashMap.put overwrites the existing value.
        CERTIFICATES_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new CertificatePemWriter());
        CERTIFICATES_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new CertificateDerWriter());
        PUBLIC_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new PublicKeyDerWriter());
        PUBLIC_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new PublicKeyPemWriter());
        // Registers the OpenSSH writer wrapped in PemArmorCodec, while a later put registers the
        // bare writer. Two ids therefore reach the wrapped and the unwrapped form of the same
        // writer.
        PUBLIC_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new PemArmorCodec(new PublicKeyOpenSshWriter(null)));
        PUBLIC_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new PublicKeyDataFormat(null));
        PUBLIC_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new PublicKeyOpenSshWriter(null));
        // The two keystore writers use the types in table entries 10 and 9, the second with the
        // provider from entry 11. certificateReaders and keyPairReaders use the same entries, so a
        // keystore written here matches one of the formats that import tries.
        PRIVATE_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new KeyStoreWriterWrapper(stringTable[10], null));
        PRIVATE_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new KeyStoreWriterWrapper(stringTable[9], stringTable[11]));
        // Plain DER output needs neither the alias nor the password, so KeyPairRecordWrapper drops
        // them and writes only the key pair.
        PRIVATE_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new KeyPairRecordWrapper(new KeyPairDerWriter()));
        PRIVATE_KEY_WRITERS.put(decodeStringTableEntry(toCharArrayXored("")), new PemKeyPairRecordWrapper());
    }

    /**
     * Rejects a null service up front, so the endpoints can dereference it without checks.
     */
    public KeyManagementResource(ManagementService managementService) {
        Guard.notNull(managementService);
        this.managementService = managementService;
        logger = Logger.getLogger(stringTable[4]);
    }

    @GET
    @Path("/server/{alias}")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get server key", notes = "Obtains the server key.", responseClass = "com.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public KeyEntryDescriptor getServerKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) throws RestOperationException {
        try {
            KeyPairRecord record = managementService.getKeys().getServerKeyPairs().get(alias);
            // The NotFoundException for an unknown alias is thrown inside the try. It is therefore
            // caught below and goes through operationException like any other failure: it is
            // logged at WARNING and wrapped.
            if(record == null) {
                throw new NotFoundException();
            }
            return KeyEntryDescriptor.descriptorFor(alias, record);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/server")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get server keys", notes = "Obtains available server keys.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor;")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public KeyEntryDescriptor[] getServerKeys() throws RestOperationException {
        try {
            KeyPairMap map = managementService.getKeys().getServerKeyPairs();
            // The list is presized to the map size. It holds one descriptor per alias, in the
            // order getAliases yields them, and an empty map gives an empty array.
            List<KeyEntryDescriptor> descriptors = new ArrayList<KeyEntryDescriptor>(map.size());
            for (String alias: map.getAliases()) {
                descriptors.add(KeyEntryDescriptor.descriptorFor(alias, map.get(alias)));
            }
            return descriptors.toArray(new KeyEntryDescriptor[descriptors.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/host/{alias}")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get host key", notes = "Obtains the host public key.", responseClass = "com.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public KeyEntryDescriptor getHostKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) throws RestOperationException {
        try {
            // Reads only the host public-key map. Host certificates stored by importHostKey are
            // kept in a separate map, so an alias holding only a certificate is reported as not
            // found here.
            PublicKeyRecord record = managementService.getKeys().getHostPublicKeys().get(alias);
            if(record == null) {
                throw new NotFoundException();
            }
            return KeyEntryDescriptor.descriptorFor(alias, record);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/host")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get host keys", notes = "Obtains available host public keys.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor;")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public KeyEntryDescriptor[] getHostKeys() throws RestOperationException {
        try {
            // Lists host public keys only. Entries in the host certificate map are not included.
            PublicKeyMap map = managementService.getKeys().getHostPublicKeys();
            List<KeyEntryDescriptor> descriptors = new ArrayList<KeyEntryDescriptor>(map.size());
            for (String alias: map.getAliases()) {
                descriptors.add(KeyEntryDescriptor.descriptorFor(alias, map.get(alias)));
            }
            return descriptors.toArray(new KeyEntryDescriptor[descriptors.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/client/{alias}")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get client key", notes = "Obtains the client public key.", responseClass = "com.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public KeyEntryDescriptor getClientKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) throws RestOperationException {
        try {
            // Reads only the client public-key map. Certificates stored by generateClientKeyPair
            // or importClientKey are kept under getClientCertificates and are not found by this
            // lookup.
            PublicKeyRecord record = managementService.getKeys().getClientPublicKeys().get(alias);
            if(record == null) {
                throw new NotFoundException();
            }
            return KeyEntryDescriptor.descriptorFor(alias, record);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/client")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get client keys", notes = "Obtains available client public keys.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.KeyEntryDescriptor;")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public KeyEntryDescriptor[] getClientKeys() throws RestOperationException {
        try {
            // Lists client public keys only. Certificates created by generateClientKeyPair are not
            // included.
            PublicKeyMap map = managementService.getKeys().getClientPublicKeys();
            List<KeyEntryDescriptor> descriptors = new ArrayList<KeyEntryDescriptor>(map.size());
            for (String alias: map.getAliases()) {
                descriptors.add(KeyEntryDescriptor.descriptorFor(alias, map.get(alias)));
            }
            return descriptors.toArray(new KeyEntryDescriptor[descriptors.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/public/{alias}")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get public PGP key", notes = "Obtains the public PGP key.", responseClass = "com.elrorio.inet.mft.subsystems.management.web.rest.PgpKeyEntryDescriptor")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public PgpKeyEntryDescriptor getPgpPublicKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) throws RestOperationException {
        try {
            // get returns null for an unknown alias, which is turned into NotFoundException as in
            // the other single-key lookups.
            PGPPublicKeyRing ring = managementService.getKeys().getPgpKeys().getPublicKeys().get(alias);
            if(ring == null) {
                throw new NotFoundException();
            }
            return PgpKeyEntryDescriptor.descriptorFor(alias, ring);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/public")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get public PGP keys", notes = "Obtains available public PGP keys.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.PgpKeyEntryDescriptor;")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public PgpKeyEntryDescriptor[] getPgpPublicKeys() throws RestOperationException {
        try {
            Map<String, PGPPublicKeyRing> rings = managementService.getKeys().getPgpKeys().getPublicKeys();
            List<PgpKeyEntryDescriptor> descriptors = new ArrayList<PgpKeyEntryDescriptor>(rings.size());
            // Aliases are the map keys, so the descriptor order follows the iteration order of the
            // map returned by the keystore.
            for (Map.Entry<String, PGPPublicKeyRing> entry: rings.entrySet()) {
                descriptors.add(PgpKeyEntryDescriptor.descriptorFor(entry.getKey(), entry.getValue()));
            }
            return descriptors.toArray(new PgpKeyEntryDescriptor[descriptors.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/secret/{alias}")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get secret PGP key", notes = "Obtains the secret PGP key.", responseClass = "com.elrorio.inet.mft.subsystems.management.web.rest.PgpKeyEntryDescriptor")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public PgpKeyEntryDescriptor getPgpSecretKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) throws RestOperationException {
        try {
            // Secret rings are looked up in their own map, so the same alias can exist in both the
            // public and the secret map without conflict.
            PGPSecretKeyRing ring = managementService.getKeys().getPgpKeys().getSecretKeys().get(alias);
            if(ring == null) {
                throw new NotFoundException();
            }
            return PgpKeyEntryDescriptor.descriptorFor(alias, ring);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/secret")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get secret PGP keys", notes = "Obtains available secret PGP keys.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.PgpKeyEntryDescriptor;")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public PgpKeyEntryDescriptor[] getPgpSecretKeys() throws RestOperationException {
        try {
            Map<String, PGPSecretKeyRing> rings = managementService.getKeys().getPgpKeys().getSecretKeys();
            List<PgpKeyEntryDescriptor> descriptors = new ArrayList<PgpKeyEntryDescriptor>(rings.size());
            // Each entry becomes one descriptor built from the secret ring; an empty map gives an
            // empty array.
            for (Map.Entry<String, PGPSecretKeyRing> entry: rings.entrySet()) {
                descriptors.add(PgpKeyEntryDescriptor.descriptorFor(entry.getKey(), entry.getValue()));
            }
            return descriptors.toArray(new PgpKeyEntryDescriptor[descriptors.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/secret/{alias}/signatures")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get PGP key signature", notes = "Obtains the signature of secret PGP key.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.PgpSignatureDescriptor;")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public PgpSignatureDescriptor[] getPgpSecretKeySignatures(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();

            PGPSecretKeyRing secretKeyRing = keys.getPgpKeys().getSecretKeys().get(alias);
            if (secretKeyRing == null) {
                throw new NotFoundException(alias);
            }

            List<PgpSignatureDescriptor> signatureDescriptors = new ArrayList<PgpSignatureDescriptor>();
            // Every stored secret ring is a candidate when findSigner matches a signature to its
            // issuer. A signature from a key not held here still gets a descriptor, built with
            // whatever findSigner returns for it.
            Collection<PGPSecretKeyRing> secretKeyRings = keys.getPgpKeys().getSecretKeys().values();
            // getPublicKey on a BouncyCastle key ring returns the master key, so only signatures
            // on the master key are listed, not those on subkeys.
            Iterator<PGPSignature> signatures = secretKeyRing.getPublicKey().getSignatures();
            while (signatures.hasNext()) {
                PGPSignature signature = signatures.next();
                signatureDescriptors.add(PgpSignatureDescriptor.descriptorFor(signature, PgpKeyUtil.findSigner(signature, secretKeyRings)));
            }
            return signatureDescriptors.toArray(new PgpSignatureDescriptor[signatureDescriptors.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/public/{alias}/signatures")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Get PGP key signature", notes = "Obtains the signature of public PGP key.", responseClass = "[Lcom.elrorio.inet.mft.subsystems.management.web.rest.PgpSignatureDescriptor;")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public PgpSignatureDescriptor[] getPgpPublicKeySignatures(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();

            PGPPublicKeyRing ring = keys.getPgpKeys().getPublicKeys().get(alias);
            if (ring == null) {
                throw new NotFoundException(alias);
            }

            List<PgpSignatureDescriptor> signatureDescriptors = new ArrayList<PgpSignatureDescriptor>();
            // The same walk as for secret rings, except that the signed key comes from the public
            // rings. Signers are still searched for among the secret rings only.
            Collection<PGPSecretKeyRing> secretKeyRings = keys.getPgpKeys().getSecretKeys().values();
            Iterator<PGPSignature> signatures = ring.getPublicKey().getSignatures();
            while (signatures.hasNext()) {
                PGPSignature signature = signatures.next();
                signatureDescriptors.add(PgpSignatureDescriptor.descriptorFor(signature, PgpKeyUtil.findSigner(signature, secretKeyRings)));
            }
            return signatureDescriptors.toArray(new PgpSignatureDescriptor[signatureDescriptors.size()]);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @Path("/server/{alias}/generate")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Generate server key pair", notes = "Generates a server key pair.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response generateServerKeyPair(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "keyType") @ApiParam(value = "Key type", allowableValues = "RSA,DSA", required = true) String keyType,
    		@QueryParam(value = "keyLength") @ApiParam(value = "Key length", allowableValues = "1024,2048", required = true) int keyLength,
    		@QueryParam(value = "period") @ApiParam(value = "Validity period (days)", required = true) int period,
    		@QueryParam(value = "commonName") @ApiParam(value = "Common name (CN)") String commonName,
    		@QueryParam(value = "organizationUnit") @ApiParam(value = "Organization unit (OU)") String organizationUnit,
    		@QueryParam(value = "organization") @ApiParam(value = "Organization (O)") String organization,
    		@QueryParam(value = "locality") @ApiParam(value = "Locality (L)") String locality,
    		@QueryParam(value = "state") @ApiParam(value = "State (ST)") String state,
    		@QueryParam(value = "country") @ApiParam(value = "Country (C)") String country,
    		@Context UriInfo uriInfo) throws RestOperationException {
        try {
            // keyType and keyLength go straight to KeyPairFactory. A combination it rejects
            // throws, and the error reaches the client through operationException.
            KeyPair keyPair = KeyPairFactory.generateKeyPair(keyType, keyLength);
            // The certificate is built from the new pair, valid for period days, with the subject
            // parts as given. Optional parts arrive as null when their query parameter is absent.
            Certificate crt = KeyPairFactory.generateCertificate(keyPair, period, commonName, organizationUnit, organization, locality, state, country);
            KeyPairRecord record = new KeyPairRecord(keyPair, crt);
            Keys keys = managementService.getKeys();
            // The record is stored and committed before the descriptor is built, so a failing
            // setKeys produces an error instead of a 201 response.
            keys.getServerKeyPairs().set(alias, record);
            managementService.setKeys(keys);

            KeyEntryDescriptor descriptor = KeyEntryDescriptor.descriptorFor(alias, record);
            // The Location is built from the base URI, plus the enclosing resource path when there
            // is one, plus the @Path of the method named by table entry 1. build(alias) fills that
            // path's template variable.
            URI keyUri = uriBuilder(uriInfo).path(getClass(), stringTable[1]).build(alias);
            return Response.created(keyUri).entity(descriptor).build();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/server/{alias}/generate-csr")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Generate a CSR", notes = "Generates a certificate signing request (CSR).", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response generateServerKeyCsr(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "filename") @ApiParam(value = "CSR filename", required = true) String filename,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();
            // Existence is checked before get, so an unknown alias gives NotFoundException instead
            // of handing null to generateCsr.
            assertKeyExists(alias, keys.getServerKeyPairs());

            PKCS10CertificationRequest certificationRequest = KeyPairFactory.generateCsr(keys.getServerKeyPairs().get(alias));
            // Only the request object is built here. It is serialized later, when the response
            // body is streamed.
            return fileDownloadResponse(certificationRequest, CSR_WRITER, filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/client/{alias}/generate")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Generate client key pair", notes = "Generates a client key pair.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response generateClientKeyPair(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "keyType") @ApiParam(value = "Key type", allowableValues = "RSA,DSA", required = true) String keyType,
    		@QueryParam(value = "keyLength") @ApiParam(value = "Key length", allowableValues = "1024,2048", required = true) int keyLength,
    		@QueryParam(value = "period") @ApiParam(value = "Validity period (days)", required = true) int period,
    		@QueryParam(value = "commonName") @ApiParam(value = "Common name (CN)") String commonName,
    		@QueryParam(value = "organizationUnit") @ApiParam(value = "Organization unit (OU)") String organizationUnit,
    		@QueryParam(value = "organization") @ApiParam(value = "Organization (O)") String organization,
    		@QueryParam(value = "locality") @ApiParam(value = "Locality (L)") String locality,
    		@QueryParam(value = "state") @ApiParam(value = "State (ST)") String state,
    		@QueryParam(value = "country") @ApiParam(value = "Country (C)") String country,
    		@QueryParam(value = "privateKeyFilename") @ApiParam(value = "Private key file name", required = true) String privateKeyFilename,
    		@QueryParam(value = "privateKeyFormat") @ApiParam(value = "Private key file format", allowableValues = "JKS,PKCS12,PKCS8,PEM", required = true) String privateKeyWriterId,
    		@QueryParam(value = "privateKeyPassword") @DefaultValue("") @ApiParam(value = "Private key file password") String privateKeyPassword,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            KeyPair keyPair = KeyPairFactory.generateKeyPair(keyType, keyLength);
            Certificate crt = KeyPairFactory.generateCertificate(keyPair, period, commonName, organizationUnit, organization, locality, state, country);
            KeyPairRecord clientKey = new KeyPairRecord(keyPair, crt);

            Keys keys = managementService.getKeys();
            // Only the certificate is kept, in the client certificate map. The private key exists
            // only within this request and reaches the caller only through the download below.
            keys.getClientCertificates().set(alias, new CertificateEntry(crt));
            managementService.setKeys(keys);

            // Looked up by the privateKeyFormat value in the same map that the private-key export
            // uses.
            DataWriter privateKeyWriter = PRIVATE_KEY_WRITERS.get(privateKeyWriterId);
            // The entry carries the alias and password so keystore writers can name the entry and
            // protect it. The Keys change is already committed before streaming starts.
            return fileDownloadResponse(new KeyPairRecordEntry(clientKey, alias, privateKeyPassword), privateKeyWriter, privateKeyFilename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @Path("/pgp/generate")
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Generate PGP key pair", notes = "Generates a PGP key pair.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response generatePgpKeyPair(
    		@QueryParam(value = "keyType") @ApiParam(value = "Key type", allowableValues = "RSA,DSA", required = true) String keyType,
    		@QueryParam(value = "keyLength") @ApiParam(value = "Key length", allowableValues = "1024,2048", required = true) int keyLength,
    		@QueryParam(value = "realName") @ApiParam(value = "Real name", required = true) String realName,
    		@QueryParam(value = "email") @ApiParam(value = "Email address") String email,
    		@Context UriInfo uriInfo) throws RestOperationException {
        try {
            // The alias is realName alone when email is null or empty, and otherwise realName
            // followed by the email formatted through table entry 14. For example, realName "Ann"
            // with an empty email gives the alias "Ann". The same string is the ring's identity
            // and its map key.
            String alias = realName + (email == null || email.isEmpty() ? "" : String.format(stringTable[14], email));

            // The ring is generated with the alias as its identity, so a later import of the
            // exported ring reads the same value back as its first user ID.
            PGPSecretKeyRing keyRing = PgpKeyRingFactory.ringFor(keyType, keyLength, alias);

            Keys keys = managementService.getKeys();
            // Uses the keystore's add here. The PGP imports instead put into the key map directly
            // after their own duplicate check.
            keys.getPgpKeys().add(alias, keyRing);
            managementService.setKeys(keys);

            PgpKeyEntryDescriptor descriptor = PgpKeyEntryDescriptor.descriptorFor(alias, keyRing);
            URI keyUri = uriBuilder(uriInfo).path(getClass(), stringTable[5]).build(alias);
            return Response.created(keyUri).entity(descriptor).build();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @POST
    @Path("/server/{alias}/import")
    @Consumes({ MediaType.MULTIPART_FORM_DATA })
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Import server key", notes = "Imports a server key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response importServerKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@FormDataParam(value = "file") @ApiParam(value = "Server key file", required = true) InputStream inputStream,
    		@FormDataParam(value = "filePassword") @DefaultValue("") @ApiParam(value = "File password") String filePassword,
    		@FormDataParam(value = "keyAlias") @ApiParam(value = "Key alias in file") String keyAlias,
    		@FormDataParam(value = "keyPassword") @DefaultValue("") @ApiParam(value = "Key password") String keyPassword,
    		@Context UriInfo uriInfo) throws RestOperationException {
        try {
            // Tries keystore, PKCS and PEM readers in the order keyPairReaders gives them. The
            // first that parses the upload supplies the record; if all of them fail, readData
            // throws INVALID_KEY_FILE.
            KeyPairRecord record = readData(inputStream, keyPairReaders(filePassword, keyAlias, keyPassword));
            Keys keys = managementService.getKeys();
            keys.getServerKeyPairs().set(alias, record);
            managementService.setKeys(keys);

            URI keyUri = uriBuilder(uriInfo).path(getClass(), stringTable[1]).build(alias);
            return Response.created(keyUri).entity(KeyEntryDescriptor.descriptorFor(alias, record)).build();
        } catch (Throwable e) {
            throw operationException(e);
        } finally {
            // closeQuietly runs on every path, including when reading or setKeys fails.
            IoUtils.closeQuietly(inputStream);
        }
    }

    @POST
    @Path("/server/{alias}/import-crt")
    @Consumes({ MediaType.MULTIPART_FORM_DATA })
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Import server certificate", notes = "Imports a server certificates.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response importServerKeyCertificates(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@FormDataParam(value = "file") @ApiParam(value = "Certificate file", required = true) InputStream inputStream,
    		@FormDataParam(value = "filePassword") @ApiParam(value = "File password") String filePassword,
    		@FormDataParam(value = "keyAlias") @ApiParam(value = "Key alias in file") String keyAlias,
    		@Context UriInfo uriInfo) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();
            KeyPairMap keyPairMap = keys.getServerKeyPairs();

            // The key pair must already exist, so certificates alone cannot create a server entry.
            assertKeyExists(alias, keyPairMap);

            // certificateReaders yields Certificate[]. The keystore readers read for the given
            // keyAlias, and the PEM certificate reader is adapted to a one-element array by
            // CertificateReaderWrapper.
            Certificate[] certificates = readData(inputStream, certificateReaders(filePassword, keyAlias));
            KeyPairRecord record = keyPairMap.get(alias);
            // Rejects the upload unless some certificate in it carries the stored public key. For
            // example, a three-certificate chain passes if any one of the three matches.
            assertCertificatesValid(certificates, record.getPublic());

            // Replaces the certificates on the record held in the map, then commits the whole Keys
            // object; the key pair itself is unchanged.
            record.setCertificates(certificates);
            managementService.setKeys(keys);

            URI keyUri = uriBuilder(uriInfo).path(getClass(), stringTable[1]).build(alias);
            return Response.created(keyUri).entity(KeyEntryDescriptor.descriptorFor(alias, record)).build();
        } catch (Throwable e) {
            throw operationException(e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    @POST
    @Path("/host/{alias}/import")
    @Consumes({ MediaType.MULTIPART_FORM_DATA })
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Import host key", notes = "Imports a host public key or certificate.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response importHostKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@FormDataParam(value = "file") @ApiParam(value = "Key file", required = true) InputStream inputStream,
    		@Context UriInfo uriInfo) throws RestOperationException {
        try {
            // The result type depends on which reader succeeded: a PublicKey goes to the host
            // public keys and a Certificate to the host certificates.
            Object key = readData(inputStream, PUBLIC_KEY_READERS);
            KeyEntryDescriptor descriptor = null;
            Keys keys = managementService.getKeys();
            if (key instanceof PublicKey) {
                PublicKeyRecord record = new PublicKeyRecord((PublicKey)key);
                descriptor = KeyEntryDescriptor.descriptorFor(alias, record);
                keys.getHostPublicKeys().set(alias, record);
            } else if (key instanceof Certificate) {
                CertificateEntry record = new CertificateEntry((Certificate)key);
                descriptor = KeyEntryDescriptor.descriptorFor(alias, record);
                keys.getHostCertificates().set(alias, record);
            }
            // descriptor also records whether one of the two branches ran. Any other result type,
            // including null from a reader, is reported as INVALID_KEY_FILE, and nothing is
            // committed.
            if (descriptor == null) {
                throw new RestOperationException(ErrorCode.INVALID_KEY_FILE, stringTable[12], "");
            }
            managementService.setKeys(keys);

            // The Location uses table entry 13 whether a key or a certificate was stored.
            URI keyUri = uriBuilder(uriInfo).path(getClass(), stringTable[13]).build(alias);
            return Response.created(keyUri).entity(descriptor).build();
        } catch (Throwable e) {
            throw operationException(e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    @POST
    @Path("/client/{alias}/import")
    @Consumes({ MediaType.MULTIPART_FORM_DATA })
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Import client key", notes = "Imports a client public key or certificate.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response importClientKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@FormDataParam(value = "file") @ApiParam(value = "Key file", required = true) InputStream inputStream,
    		@Context UriInfo uriInfo) throws RestOperationException {
        try {
            // The same dispatch as importHostKey, but into the client maps, with the Location
            // built from table entry 17.
            Object key = readData(inputStream, PUBLIC_KEY_READERS);
            KeyEntryDescriptor descriptor = null;
            Keys keys = managementService.getKeys();
            if (key instanceof PublicKey) {
                PublicKeyRecord publicKey = new PublicKeyRecord((PublicKey)key);
                descriptor = KeyEntryDescriptor.descriptorFor(alias, publicKey);
                keys.getClientPublicKeys().set(alias, publicKey);
            } else if (key instanceof Certificate) {
                CertificateEntry crt = new CertificateEntry((Certificate)key);
                descriptor = KeyEntryDescriptor.descriptorFor(alias, crt);
                keys.getClientCertificates().set(alias, crt);
            }
            if (descriptor == null) {
                throw new RestOperationException(ErrorCode.INVALID_KEY_FILE, stringTable[12], "");
            }
            managementService.setKeys(keys);

            URI keyUri = uriBuilder(uriInfo).path(getClass(), stringTable[17]).build(alias);
            return Response.created(keyUri).entity(descriptor).build();
        } catch (Throwable e) {
            throw operationException(e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    @POST
    @Path("/pgp/public/import")
    @Consumes({ MediaType.MULTIPART_FORM_DATA })
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Import public PGP key", notes = "Imports a public PGP key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response importPgpPublicKey(
    		@FormDataParam(value = "file") @ApiParam(value = "Key file", required = true) InputStream inputStream,
    		@Context UriInfo uriInfo) throws RestOperationException {
        // Declared outside the try so the catch can tell a parse failure, where keyRing is still
        // null, from a later one.
        PGPPublicKeyRing keyRing = null;
        try {
            keyRing = PgpKeyUtil.publicKeyRingReader().read(inputStream);

            // The alias is the first user ID of the ring's master key. A ring with no user ID
            // makes next() throw NoSuchElementException after keyRing is set, so that error goes
            // through operationException.
            String alias = keyRing.getPublicKey().getUserIDs().next();
            Keys keys = managementService.getKeys();
            Map<String, PGPPublicKeyRing> publicKeys = keys.getPgpKeys().getPublicKeys();
            // An existing alias is never overwritten by import; the caller gets KEY_ALREADY_EXISTS
            // with a message formatted from table entry 7.
            if (publicKeys.containsKey(alias)) {
                throw new RestOperationException(ErrorCode.KEY_ALREADY_EXISTS, String.format(stringTable[7], alias), "");
            }
            publicKeys.put(alias, keyRing);
            managementService.setKeys(keys);

            URI keyUri = uriBuilder(uriInfo).path(getClass(), stringTable[8]).build(alias);
            return Response.created(keyUri).entity(PgpKeyEntryDescriptor.descriptorFor(alias, keyRing)).build();
        } catch (Throwable e) {
            // Any failure while reading maps to INVALID_KEY_FILE, with the cause's message as the
            // detail, and skips logging. Failures after parsing go through operationException, so
            // a duplicate-alias error is not turned into an invalid-file one.
            if (keyRing == null) {
                throw new RestOperationException(ErrorCode.INVALID_KEY_FILE, stringTable[6], e.getMessage());
            }
            throw operationException(e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    @POST
    @Path("/pgp/secret/import")
    @Consumes({ MediaType.MULTIPART_FORM_DATA })
    @Produces({ MediaType.APPLICATION_JSON })
    @ApiOperation(value = "Import secret PGP key", notes = "Imports a secret PGP key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response importPgpSecretKey(
    		@FormDataParam(value = "file") @ApiParam(value = "Key file", required = true) InputStream inputStream,
    		@FormDataParam(value = "filePassword") @DefaultValue("") @ApiParam(value = "File password", required = true) String filePassword,
    		@Context UriInfo uriInfo) throws RestOperationException {
        PGPSecretKeyRing keyRing = null;
        try {
            // The @DefaultValue of empty applies when the password field is absent. The password
            // reaches the reader as a char array.
            keyRing = PgpKeyUtil.secretKeyRingReader(filePassword.toCharArray()).read(inputStream);

            // For a secret ring, the alias comes from the first user ID on the public half of the
            // master secret key.
            String alias = keyRing.getSecretKey().getPublicKey().getUserIDs().next();
            Keys keys = managementService.getKeys();
            Map<String, PGPSecretKeyRing> secretKeys = keys.getPgpKeys().getSecretKeys();
            if (secretKeys.containsKey(alias)) {
                throw new RestOperationException(ErrorCode.KEY_ALREADY_EXISTS, String.format(stringTable[7], alias), "");
            }
            secretKeys.put(alias, keyRing);
            managementService.setKeys(keys);

            URI uri = uriBuilder(uriInfo).path(getClass(), stringTable[5]).build(alias);
            return Response.created(uri).entity(PgpKeyEntryDescriptor.descriptorFor(alias, keyRing)).build();
        } catch (Throwable e) {
            if (keyRing == null) {
                throw new RestOperationException(ErrorCode.INVALID_KEY_FILE, stringTable[6], e.getMessage());
            }
            throw operationException(e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    @GET
    @Path("/server/{alias}/export-crt")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Export server key certificate", notes = "Exports a server key certificate.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response exportServerCertificate(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "format") @ApiParam(value = "Format", allowableValues = "X509,PEM", required = true) String format,
    		@QueryParam(value = "filename") @ApiParam(value = "Output filename", required = false) String filename,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();
            // The alias is checked before the format, so an unknown alias is reported first. Each
            // check throws NotFoundException carrying the missing value.
            assertKeyExists(alias, keys.getServerKeyPairs());
            assertWriterExists(format, CERTIFICATES_WRITERS);

            KeyPairRecord record = keys.getServerKeyPairs().get(alias);

            // Only element 0 of the stored certificate array is written.
            return fileDownloadResponse(record.getCertificates()[0], CERTIFICATES_WRITERS.get(format), filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/server/{alias}/export-pub")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Export server public key", notes = "Exports a server public key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response exportServerPublicKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "format") @ApiParam(value = "Format", allowableValues = "X509,PEM,PUTTY,OPENSSH,SSH", required = true) String format,
    		@QueryParam(value = "filename") @ApiParam(value = "Output filename", required = false) String filename,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();
            assertKeyExists(alias, keys.getServerKeyPairs());
            assertWriterExists(format, PUBLIC_KEY_WRITERS);

            KeyPairRecord record = keys.getServerKeyPairs().get(alias);
            DataWriter writer = PUBLIC_KEY_WRITERS.get(format);
            // getPublic returns the public half of the stored pair, so any writer id in
            // PUBLIC_KEY_WRITERS works for server keys as well as for host and client keys.
            return fileDownloadResponse(record.getPublic(), writer, filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/server/{alias}/export-prv")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Export server private key", notes = "Exports a server private key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response exportServerPrivateKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "format") @ApiParam(value = "Format", allowableValues = "X509,PEM,PUTTY,OPENSSH,SSH", required = true) String format,
    		@QueryParam(value = "filename") @ApiParam(value = "Output filename", required = false) String filename,
    		@QueryParam(value = "filePassword") @DefaultValue("") @ApiParam(value = "Filename password", required = false) String filePassword,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();
            assertKeyExists(alias, keys.getServerKeyPairs());
            assertWriterExists(format, PRIVATE_KEY_WRITERS);

            KeyPairRecord record = keys.getServerKeyPairs().get(alias);
            DataWriter writer = PRIVATE_KEY_WRITERS.get(format);
            // The writer decides whether the alias and filePassword are used. KeyPairRecordWrapper
            // ignores both, PemKeyPairRecordWrapper uses only the password, and
            // KeyStoreWriterWrapper uses both for the entry and the store.
            return fileDownloadResponse(new KeyPairRecordEntry(record, alias, filePassword), writer, filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/host/{alias}/export")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Export host public key", notes = "Exports a host public key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response exportHostPublicKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "format") @ApiParam(value = "Format", allowableValues = "X509,PEM,PUTTY,OPENSSH,SSH", required = true) String format,
    		@QueryParam(value = "filename") @ApiParam(value = "Output filename", required = false) String filename,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();
            assertKeyExists(alias, keys.getHostPublicKeys());
            assertWriterExists(format, PUBLIC_KEY_WRITERS);
            PublicKeyRecord hostKey = keys.getHostPublicKeys().get(alias);
            // Host certificates are not consulted; only an alias in the host public-key map can be
            // exported.
            return fileDownloadResponse(hostKey.getKey(), PUBLIC_KEY_WRITERS.get(format), filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/client/{alias}/export")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Export client public key", notes = "Exports a client public key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response exportClientPublicKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "format") @ApiParam(value = "Format", allowableValues = "X509,PEM,PUTTY,OPENSSH,SSH", required = true) String format,
    		@QueryParam(value = "filename") @ApiParam(value = "Output filename", required = false) String filename,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();
            assertKeyExists(alias, keys.getClientPublicKeys());
            assertWriterExists(format, PUBLIC_KEY_WRITERS);

            PublicKeyRecord clientKey = keys.getClientPublicKeys().get(alias);
            DataWriter writer = PUBLIC_KEY_WRITERS.get(format);
            // Only stored public keys can be exported. Client certificates, including those from
            // generateClientKeyPair, are not looked up here.
            return fileDownloadResponse(clientKey.getKey(), writer, filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/secret/{alias}/export")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Export secret PGP key", notes = "Exports the secret PGP key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response exportPgpSecretKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "password") @DefaultValue("") @ApiParam(value = "File password", required = true) String password,
    		@QueryParam(value = "filename") @DefaultValue("key.dat") @ApiParam(value = "File name") String filename,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            PGPSecretKeyRing ring = managementService.getKeys().getPgpKeys().getSecretKeys().get(alias);
            if (ring == null) {
                throw new NotFoundException(alias);
            }
            // A writer is built per request from the given password, which defaults to empty when
            // the query parameter is absent.
            return fileDownloadResponse(ring, PgpKeyUtil.secretKeyRingWriter(password.toCharArray()), filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/secret/{alias}/export-pub")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Export secret PGP public key", notes = "Exports the secret PGP public key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response exportPgpSecretPublicKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "filename") @DefaultValue("key.dat") @ApiParam(value = "File name") String filename,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            PGPSecretKeyRing ring = managementService.getKeys().getPgpKeys().getSecretKeys().get(alias);
            if (ring == null) {
                throw new NotFoundException(alias);
            }
            // The exported public ring is derived from the stored secret ring, so no separate
            // public entry is needed for this download.
            return fileDownloadResponse(PgpKeyUtil.publicKeyRingOf(ring), PgpKeyUtil.publicKeyRingWriter(), filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @GET
    @Path("/pgp/public/{alias}/export")
    @Produces({ MediaType.APPLICATION_OCTET_STREAM })
    @ApiOperation(value = "Export public PGP key", notes = "Exports the public PGP key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response exportPgpPublicKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "filename") @DefaultValue("key.dat") @ApiParam(value = "File name") String filename,
    		@QueryParam(value = "x-js-load-complete") String loadCompleteToken) throws RestOperationException {
        try {
            PGPPublicKeyRing ring = managementService.getKeys().getPgpKeys().getPublicKeys().get(alias);
            if (ring == null) {
                throw new NotFoundException(alias);
            }
            // The stored public ring is written as it is, including any signatures added through
            // signPgpPublicKey.
            return fileDownloadResponse(ring, PgpKeyUtil.publicKeyRingWriter(), filename, loadCompleteToken);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/server/{alias}")
    @ApiOperation(value = "Delete server key", notes = "Deletes a server key.", responseClass = "void")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public void deleteServerKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) {
        // RestOperationException is thrown here without a throws clause. The compiler accepts that
        // only because it is an unchecked exception.
        try {
            Keys keys = managementService.getKeys();
            // No existence check comes before remove, so what happens for an unknown alias is up
            // to KeyPairMap.remove.
            keys.getServerKeyPairs().remove(alias);
            managementService.setKeys(keys);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/host/{alias}")
    @ApiOperation(value = "Delete host key", notes = "Deletes a host public key.", responseClass = "void")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public void deleteHostPublicKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) {
        try {
            Keys keys = managementService.getKeys();
            keys.getHostPublicKeys().remove(alias);
            managementService.setKeys(keys);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/client/{alias}")
    @ApiOperation(value = "Delete client key", notes = "Deletes a client public key.", responseClass = "void")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public void deleteClientPublicKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) {
        try {
            Keys keys = managementService.getKeys();
            keys.getClientPublicKeys().remove(alias);
            managementService.setKeys(keys);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/pgp/public/{alias}")
    @ApiOperation(value = "Delete key", notes = "Deletes public PGP key.", responseClass = "void")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public void deletePgpPublicKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) {
        try {
            Keys keys = managementService.getKeys();
            // Removes directly from the map returned by getPublicKeys, then commits the change
            // through setKeys.
            keys.getPgpKeys().getPublicKeys().remove(alias);
            managementService.setKeys(keys);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @DELETE
    @Path("/pgp/secret/{alias}")
    @ApiOperation(value = "Delete key", notes = "Deletes secret PGP key.", responseClass = "void")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public void deletePgpSecretKey(@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias) {
        try {
            Keys keys = managementService.getKeys();
            keys.getPgpKeys().getSecretKeys().remove(alias);
            managementService.setKeys(keys);
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    @PUT
    @Path("/pgp/public/{alias}/sign")
    @ApiOperation(value = "Sign key", notes = "Sign public PGP key.", responseClass = "javax.ws.rs.core.Response")
    @ApiErrors(value = { @ApiError(code = 500, reason = "Server error") } )
    public Response signPgpPublicKey(
    		@PathParam(value = "alias") @ApiParam(value = "Key alias", required = true) String alias,
    		@QueryParam(value = "secretKeyAlias") @ApiParam(value = "Secret key alias", required = true) String secretKeyAlias) throws RestOperationException {
        try {
            Keys keys = managementService.getKeys();

            PgpKeystore keystore = keys.getPgpKeys();
            // Both rings are fetched before either is checked. A missing public ring is reported
            // first, naming alias, and only then a missing secret ring, naming secretKeyAlias.
            PGPPublicKeyRing keyRing = keystore.getPublicKeys().get(alias);
            PGPSecretKeyRing secretKeyRing = keystore.getSecretKeys().get(secretKeyAlias);
            if (keyRing == null) {
                throw new NotFoundException(alias);
            }
            if (secretKeyRing == null) {
                throw new NotFoundException(secretKeyAlias);
            }

            // sign returns a new ring, which replaces the stored one under the same alias. The
            // response is 200 with the new descriptor and carries no Location header.
            PGPPublicKeyRing signedKeyRing = PgpKeyUtil.sign(keyRing, secretKeyRing);
            keystore.getPublicKeys().put(alias, signedKeyRing);
            managementService.setKeys(keys);

            return Response.ok().entity(PgpKeyEntryDescriptor.descriptorFor(alias, signedKeyRing)).build();
        } catch (Throwable e) {
            throw operationException(e);
        }
    }

    /**
     * JAX-RS lists matched URIs with the current resource first. When there are at least two,
     * entry 1 is the path of the enclosing resource and is appended to the base URI. The caller
     * then adds the path of a named method.
     */
    private UriBuilder uriBuilder(UriInfo uriInfo) {
        List<String> uris = uriInfo.getMatchedURIs();
        UriBuilder uriBuilder = uriInfo.getBaseUriBuilder();

        if (uris.size() > 1) {
            uriBuilder = uriBuilder.path(uris.get(1));
        }
        return uriBuilder;
    }

    /**
     * The generic signature ties the entity type to the writer type. Callers that pass a raw
     * DataWriter get no such check.
     */
    private <T> Response fileDownloadResponse(final T entity, final DataWriter<T> writer, String filename, String token) {
        ResponseBuilder responseBuilder = Response.ok();
        // Sets the header named by table entry 3 to a content disposition of the type in entry 2,
        // carrying the caller's filename, which may be null when the query parameter is absent.
        responseBuilder.header(stringTable[3], ContentDisposition.type(stringTable[2]).fileName(filename).build());
        // Adds a cookie only for a non-empty token. Its name is the token value, its value and
        // domain are null, and its path is empty.
        if (token != null && !token.isEmpty()) {
            responseBuilder.cookie(new NewCookie(new Cookie(token, null, "", null)));
        }
        // The writer runs only when the container streams the body, after the endpoint's try and
        // catch have returned. Its failures therefore never pass through operationException or
        // logError.
        return responseBuilder.entity(new StreamingOutput() {
            @Override
            public void write(OutputStream outputStream) throws IOException, WebApplicationException {
                try {
                    writer.write(entity, outputStream);
                } finally {
                    // The output stream is closed even when the writer throws.
                    outputStream.close();
                }
            }
        }).build();
    }

    private <T> T readData(InputStream in, DataReader[] readers) throws IOException, RestOperationException {
        byte[] keyData;
        try {
            // The whole upload is held in memory so each reader starts at byte 0 on its own
            // ByteArrayInputStream. A shared stream would be left partly consumed by a reader that
            // failed.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IoUtils.copy(in, out);
            keyData = out.toByteArray();
        } finally {
            IoUtils.closeQuietly(in);
        }

        // The first reader that returns without throwing wins, even if it returns null. Every
        // Throwable from a reader is discarded, so only the order of the list decides which format
        // is accepted.
        for (DataReader reader: readers) {
            try {
                // This is an unchecked cast. A wrong result type shows up as a ClassCastException
                // where the caller assigns the value, not here; importHostKey assigns to Object
                // and checks the type itself.
                return (T)reader.read(new ByteArrayInputStream(keyData));
            } catch (Throwable ignored) {
            }
        }
        // Reached only when every reader threw. An empty reader array also ends here.
        throw new RestOperationException(ErrorCode.INVALID_KEY_FILE, stringTable[12], stringTable[16]);
    }

    /**
     * There are two overloads because KeyPairMap and PublicKeyMap share no type in the shown code.
     * Both throw NotFoundException naming the alias.
     */
    private void assertKeyExists(String alias, KeyPairMap map) {
        if (!map.contains(alias)) {
            throw new NotFoundException(alias);
        }
    }

    private void assertKeyExists(String alias, PublicKeyMap map) {
        if (!map.contains(alias)) {
            throw new NotFoundException(alias);
        }
    }

    /**
     * Checks key presence rather than a null value, so a registered id always passes.
     */
    private <T> void assertWriterExists(String id, Map<String, DataWriter<T>> writers) {
        if (!writers.containsKey(id)) {
            throw new NotFoundException(id);
        }
    }

    /**
     * Returns at the first certificate whose public key equals the stored key. An empty array, or
     * one with no match, ends in BAD_CERTIFICATE.
     */
    private void assertCertificatesValid(Certificate[] crts, PublicKey key) {
        for (Certificate crt: crts) {
            if (crt.getPublicKey().equals(key)) {
                return;
            }
        }
        throw new RestOperationException(ErrorCode.BAD_CERTIFICATE, stringTable[0], "");
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw operationException(e)
     * and the compiler sees that branch end.
     */
    private RestOperationException operationException(Throwable e) {
        logError(e);
        return RestOperationException.wrap(e);
    }

    private void logError(Throwable e) {
        // Skips the call when WARNING is disabled. The message text is table entry 18, and the
        // Throwable is attached to the record.
        if (logger.isLoggable(Level.WARNING)) {
            logger.log(Level.WARNING, stringTable[18], e);
        }
    }

    /**
     * Adapts a plain key-pair writer to the entry type that PRIVATE_KEY_WRITERS requires, dropping
     * the alias and password.
     */
    public static class KeyPairRecordWrapper implements DataWriter<KeyPairRecordEntry> {
        private final DataWriter<KeyPair> base;

        public KeyPairRecordWrapper(DataWriter<KeyPair> base) {
            this.base = base;
        }

        public void write(KeyPairRecordEntry entry, OutputStream outputStream) throws IOException {
            base.write(entry.record.getKeyPair(), outputStream);
        }
    }

    /**
     * Builds a new PemKeyPairFormat for each write from the entry's password. The shown callers
     * never pass null, because both request parameters default to empty.
     */
    public static class PemKeyPairRecordWrapper implements DataWriter<KeyPairRecordEntry> {
        public void write(KeyPairRecordEntry entry, OutputStream outputStream) throws IOException {
            new PemKeyPairFormat(entry.password.toCharArray()).write(entry.record.getKeyPair(), outputStream);
        }
    }

    /**
     * Bundles a stored record with the alias and password chosen by the request, so private-key
     * writers that need them get them from one argument.
     */
    public static class KeyPairRecordEntry {
        public final KeyPairRecord record;
        public final String alias;
        public final String password;

        public KeyPairRecordEntry(KeyPairRecord record, String alias, String password) {
            this.record = record;
            this.alias = alias;
            this.password = password;
        }
    }

    /**
     * Adapts a single-certificate reader to the Certificate[] result that
     * importServerKeyCertificates expects, returning a one-element array.
     */
    public static class CertificateReaderWrapper implements DataReader<Certificate[]> {
        private final DataReader<Certificate> base;

        public CertificateReaderWrapper(DataReader<Certificate> base) {
            // Rejects a null base when the wrapper is built rather than when read is called.
            Guard.notNull(base);
            this.base = base;
        }

        public Certificate[] read(InputStream inputStream) throws IOException {
            Certificate certificate = base.read(inputStream);
            return new Certificate[] { certificate };
        }
    }

    private static DataReader[] certificateReaders(String filePassword, String keyAlias) {
        // Built per request because the keystore readers bind the caller's filePassword and
        // keyAlias. The keystore formats use table entries 10 and 9, the second with provider 11,
        // and are followed by the DER and PEM certificate readers.
        return new DataReader[] { new KeyStoreCertificateReader(new KeyStoreFormat(stringTable[10], null, filePassword), keyAlias), new KeyStoreCertificateReader(new KeyStoreFormat(stringTable[9], stringTable[11], filePassword), keyAlias), new CertificateDerReader(stringTable[15], null), new CertificateReaderWrapper(new CertificatePemReader(stringTable[15], null)) };
    }

    private static DataReader[] keyPairReaders(String filePassword, String keyAlias, String keyPassword) {
        // PEM is tried twice, first with filePassword and then with keyPassword, so an encrypted
        // PEM key opens with either form field. Both passwords must be non-null for toCharArray;
        // their empty defaults on importServerKey ensure that.
        return new DataReader[] { new KeyStoreKeyPairReader(new KeyStoreFormat(stringTable[10], null, filePassword), keyAlias, keyPassword), new KeyStoreKeyPairReader(new KeyStoreFormat(stringTable[9], stringTable[11], filePassword), keyAlias, keyPassword), new KeyPairReaderAdapter(new KeyPairPkcs12Reader(stringTable[11])), new KeyPairReaderAdapter(new PkcsKeyPairReader(stringTable[11])), new KeyPairReaderAdapter(new PemKeyPairFormat(filePassword.toCharArray())), new KeyPairReaderAdapter(new PemKeyPairFormat(keyPassword.toCharArray())) };
    }

    /**
     * Writes a new single-entry keystore of the given type, using a provider only when one is set.
     */
    public static class KeyStoreWriterWrapper implements DataWriter<KeyPairRecordEntry> {
        private final String keyStoreType;
        private final String provider;

        public KeyStoreWriterWrapper(String keyStoreType, String provider) {
            Guard.notNull(keyStoreType);
            this.keyStoreType = keyStoreType;
            this.provider = provider;
        }

        public void write(KeyPairRecordEntry entry, OutputStream outputStream) throws IOException {
            try {
                KeyStore keyStore = provider != null ? KeyStore.getInstance(keyStoreType, provider) : KeyStore.getInstance(keyStoreType);
                // Loading with a null stream gives an empty keystore, as the
                // java.security.KeyStore API defines, so each download contains only the one
                // entry.
                keyStore.load(null, entry.password.toCharArray());
                // The request password protects both the key entry and the store, and the alias
                // names the entry.
                keyStore.setKeyEntry(entry.alias, entry.record.getPrivate(), entry.password.toCharArray(), entry.record.getCertificates());
                new KeyStoreFormat(keyStoreType, provider, entry.password).write(keyStore, outputStream);
            } catch (Throwable e) {
                // Any failure, including an unknown keystore type or provider, is passed through
                // IoUtils.wrapException before it leaves write.
                throw IoUtils.wrapException(e);
            }
        }
    }

    /**
     * Returns the array unchanged unless it holds exactly one character, which is then XORed with
     * 0x2b before the general pass below.
     */
    private static char[] toCharArrayXored(String in) {
        char[] array = in.toCharArray();
        int length;
        length = array.length;
        if (length != 1) {
            return array;
        }
        // single-character entries carry an extra mask on their only character
        array[0] ^= 0x2b;
        return array;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then returns the
     * interned result. A one-character entry gets 0x2b here and 31 at index 0, a combined mask of
     * 52.
     */
    private static String decodeStringTableEntry(char[] decoded) {
        int i = 0;
        while (i < decoded.length) {
            int key;

            // The key for index i is picked by i modulo 5, giving 31, 6, 9, 52, 43; for example,
            // index 7 gives remainder 2 and key 9.
            switch (i % 5) {
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 52;
                    break;
                case 4:
                    key = 43;
                    break;
                default:
                    key = 31;
            }

            decoded[i] = (char) (decoded[i] ^ key);
            i++;
        }
        // intern returns the canonical String instance, so equal decoded entries share one object.
        return new String(decoded).intern();
    }
}
