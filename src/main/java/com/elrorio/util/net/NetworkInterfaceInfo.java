/*
 * Captures a serializable snapshot of the machine's network interfaces. getSystemInterfaces walks
 * the platform interfaces and copies each one's name, display name and addresses as text into a
 * new instance.
 */
package com.elrorio.util.net;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The name and addresses of one network interface of this machine.
 */
public class NetworkInterfaceInfo implements Serializable {

    private final String name;
    private final String displayName;
    private final String[] addresses;

    public NetworkInterfaceInfo(String name, String displayName, String[] addresses) {
        this.name = name;
        this.displayName = displayName;
        this.addresses = addresses;
    }

    public static NetworkInterfaceInfo[] getSystemInterfaces() throws SocketException {
        List<NetworkInterfaceInfo> infos = new ArrayList<NetworkInterfaceInfo>();
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            List<String> addresses = new ArrayList<String>();
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
                addresses.add(address.getHostAddress());
            infos.add(new NetworkInterfaceInfo(networkInterface.getName(), networkInterface.getDisplayName(),
                    addresses.toArray(new String[addresses.size()])));
        }
        return infos.toArray(new NetworkInterfaceInfo[infos.size()]);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show in this instance.
     */
    public String[] getAddresses() {
        return addresses;
    }
}
