/*
 * Checks that AccountCodec and GroupCodec write an account or group and read back an equal one,
 * using a single local-file resource mapped at the virtual root. The account comes from an
 * AccountTemplate, so its quota, upload limit and resources are set before groups are added. A
 * truncated group stream must fail instead of yielding a partial object.
 */
package com.elrorio.inet.vfs;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.Arrays;

import static org.junit.Assert.*;

public class AccountCodecTest {

    /**
     * The single resource maps the virtual root path to a real directory path.
     */
    private final VirtualFileDescriptor[] home = {
            new VirtualLocalFileDescriptor(VirtualPaths.rootPath(), new AccessPermissions(true, false), "/srv/home", true, null)};

    @Test
    public void accountFromATemplateWithGroupsQuotasAndPathsReadsBackEqual() throws Exception {
        AccountTemplate template = new AccountTemplate("staff", "", home, new Quota(1024L, 60000L), null, null, 3, null,
                new DomainAdministration(), new IPAccessVerifier.NullVerifier());
        Account account = template.createAccount("Bob", "bob", "secret".toCharArray());
        account.setGroups(Arrays.asList("staff", "admins"));
        AccountCodec codec = new AccountCodec();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.write(account, out);
        Account read = codec.read(new ByteArrayInputStream(out.toByteArray()));

        // Groups, quota, upload limit and resource are checked individually as well as through
        // equals.
        assertEquals(account, read);
        assertEquals(account.getGroups(), read.getGroups());
        assertEquals(1024L, read.getUploadsQuota().getBytes());
        assertEquals(Integer.valueOf(3), read.getMaxUploadsPerSession());
        assertTrue(VirtualPaths.isRootPath(read.getResources()[0].getPath()));
        // The resource must come back as the local-file subtype, still holding its real path.
        assertEquals("/srv/home", ((VirtualLocalFileDescriptor) read.getResources()[0]).getRealPath());
    }

    @Test
    public void groupReadsBackAndTruncatedInputFails() throws Exception {
        GroupCodec codec = new GroupCodec();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.write(new Group("staff", home), out);
        byte[] bytes = out.toByteArray();
        Group read = codec.read(new ByteArrayInputStream(bytes));
        assertEquals("staff", read.getName());
        assertEquals(VirtualPaths.rootPath(), read.getResources()[0].getPath());
        try {
            // Cutting the bytes in half must raise EOFException instead of returning a partial
            // group.
            codec.read(new ByteArrayInputStream(Arrays.copyOf(bytes, bytes.length / 2)));
            fail("truncated group read");
        } catch (EOFException expected) {
        }
    }
}
