/*
 * Reads one main-section attribute from a JAR's manifest. It returns null when the JAR has no
 * manifest or the attribute is absent. The try-with-resources block closes the JarFile on every
 * path, including the early null return and any IOException raised while reading.
 */
package com.elrorio.util;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarManifestReader
{

    public static String readManifestAttribute(File jar, String attributeName)
        throws IOException
    {
        try (JarFile jarFile = new JarFile(jar))
        {
            Manifest manifest = jarFile.getManifest();
            if (manifest == null)
            {
                return null;
            }
            Attributes mainAttributes = manifest.getMainAttributes();
            return mainAttributes.getValue(attributeName);
        }
    }

    public static String readManifestAttribute(String jarFilename, String attributeName)
        throws IOException
    {
        // Wraps the file name in a File and delegates to the File overload.
        return readManifestAttribute(new File(jarFilename), attributeName);
    }

    private JarManifestReader()
    {
    }
}
