/*
 * Checks that TextUtil.parseBooleanOr reads true and false in any case and gives the default for
 * other text or null, and that JarManifestReader yields null for a jar that has no manifest.
 */
package com.elrorio.util;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

public class TextAndJarTest {

    @Test
    public void aBooleanIsParsedAndAnythingElseTakesTheDefault() {
        assertEquals(Boolean.FALSE, TextUtil.parseBooleanOr("false", true));
        assertEquals(Boolean.TRUE, TextUtil.parseBooleanOr("TRUE", false));
        assertEquals(Boolean.TRUE, TextUtil.parseBooleanOr("yes", true));
        assertEquals(Boolean.TRUE, TextUtil.parseBooleanOr(null, true));
    }

    @Test
    public void aJarWithoutManifestHasNoAttribute() throws Exception {
        File jar = File.createTempFile("plain", ".jar");
        jar.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
            // Closing the stream writes the zip's central directory; the jar then holds one empty
            // entry and no manifest.
            out.putNextEntry(new ZipEntry("a.txt"));
        }
        assertNull(JarManifestReader.readManifestAttribute(jar, "Main-Class"));
    }
}
