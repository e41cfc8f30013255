/*
 * Checks that a ServerLicense is used on the host it names. validateLicense accepts only
 * ServerLicense instances; when the license carries a host, checkHostAddress resolves every
 * address of that name and compares them with the addresses of the local network interfaces,
 * returning on the first match and throwing a LicenseException when none match. A license without
 * a host passes with no network check.
 */
package com.elrorio.inet.mft.subsystems;

import com.elrorio.License;
import com.elrorio.LicenseException;
import com.elrorio.LicenseValidator;
import com.elrorio.inet.mft.ServerLicense;
import com.elrorio.util.Guard;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public class ServerLicenseValidator implements LicenseValidator {

    private static final int[] KEY = {64, 114, 55, 52, 3};

    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    /**
     * Reverses the XOR masking applied to the string literals of this class.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
            i++;
        }
        return new String(chars).intern();
    }

    public void validateLicense(License config) throws LicenseException {
        // Both Guard checks sit before the try, so whatever they raise is not passed through
        // LicenseException.wrap.
        Guard.notNull(config);
        Guard.isTrue(config instanceof ServerLicense, STRINGS[0] + config.getClass());
        try {
            String host = ((ServerLicense) config).getHost();
            if (null != host) {
                checkHostAddress(host);
            }
        } catch (Throwable th) {
            // Resolution errors such as an unknown host, and the no-match LicenseException, are
            // all routed through LicenseException.wrap.
            throw LicenseException.wrap(th);
        }
    }

    /**
     * Passes when one of the local network interface addresses belongs to the licensed host.
     */
    private void checkHostAddress(String hostName) throws Exception {
        boolean hostSkipped = LicenseFlags.skipHostCheck;
        // InetAddress equality compares the raw address, so contains matches an interface address
        // whatever its host name; a name with several addresses, e.g. one IPv4 and one IPv6,
        // matches if either is local.
        List<InetAddress> hostAddresses = Arrays.asList(InetAddress.getAllByName(hostName));
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        interfaces:
        while (true) {
            boolean keepScanning = networkInterfaces.hasMoreElements();
            scan:
            while (keepScanning) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> interfaceAddresses = networkInterface.getInetAddresses();
                while (interfaceAddresses.hasMoreElements()) {
                    keepScanning = hostAddresses.contains(interfaceAddresses.nextElement());
                    if (hostSkipped) {
                        continue scan;
                    }
                    if (keepScanning) {
                        // The first local address found among the host's addresses ends the check
                        // successfully.
                        return;
                    }
                    if (hostSkipped) {
                        break;
                    }
                }
                if (!hostSkipped) {
                    continue interfaces;
                }
                break;
            }
            // With the host check active, this is reached only after every interface's addresses
            // were compared without a match.
            throw new LicenseException(STRINGS[1]);
        }
    }

}
