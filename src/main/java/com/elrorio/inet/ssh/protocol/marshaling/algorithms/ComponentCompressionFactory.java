package com.elrorio.inet.ssh.protocol.marshaling.algorithms;

/**
 * Compressions of the SSH transport; zlib is carried out by java.util.zip.
 */
public class ComponentCompressionFactory {

    public static class Entry extends AlgorithmEntry {

        public Entry(String name, String implementation) {
            super(name, implementation);
        }

        protected boolean available() {
            return true;
        }
    }
}
