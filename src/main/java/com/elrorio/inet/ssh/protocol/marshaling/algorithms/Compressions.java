/*
 * Lists the two compressions the transport can offer, "none" and "zlib", with the class each maps
 * to; this list is not filtered.
 */
package com.elrorio.inet.ssh.protocol.marshaling.algorithms;

/**
 * The SSH compressions offered.
 */
public final class Compressions {

    public static final ComponentCompressionFactory.Entry[] ALL = {
            new ComponentCompressionFactory.Entry("none", "none"),
            new ComponentCompressionFactory.Entry("zlib", "java.util.zip.Deflater")};

    private Compressions() {
    }
}
