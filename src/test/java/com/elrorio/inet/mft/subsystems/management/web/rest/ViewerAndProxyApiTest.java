/*
 * Two tests go through the server's request registry. The first processes a
 * TestReverseProxyRequest twice with one descriptor: once pointing at a folder that exists, then
 * at a path that was never created. The second points the document viewer's configuration, set
 * through the management API, at a RendererStandIn. It then converts a text file, a PNG and a
 * .docx through `convert`. That helper processes a DocumentConversionRequest, checks the returned
 * resource's MIME type and hands back its file for the content checks.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.docviewer.RendererStandIn;
import com.elrorio.inet.mft.DocumentConversionRequest;
import com.elrorio.inet.mft.RemoteDirectory;
import com.elrorio.inet.mft.TestReverseProxyRequest;
import com.elrorio.inet.mft.resources.RemoteResourceDescriptor;
import com.elrorio.inet.vfs.LocalVfsFile;
import com.elrorio.util.ServiceException;
import org.junit.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/** A reverse proxy's test opens its folder; the document viewer passes text and images and has the renderer convert the rest. */
public class ViewerAndProxyApiTest extends ApiTestBase {

    @Test
    public void aReverseProxyTestReachesItsFolderAndFailsWithoutIt() throws Exception {
        // The returned client is not needed, since this test talks to the registry directly.
        login();
        RemoteResourceDescriptor proxy = new RemoteResourceDescriptor();
        proxy.setName("partner");
        proxy.setRemoteDirectory(new RemoteDirectory());
        proxy.getRemoteDirectory().setPath(folder.newFolder("remote").getPath());
        // The first call passes just by returning without an exception.
        server.getRegistry().process(new TestReverseProxyRequest(proxy));
        // The same descriptor object is reused, and only its path changes, to a child of the
        // temporary root that is never made.
        proxy.getRemoteDirectory().setPath(new File(folder.getRoot(), "missing").getPath());
        try {
            server.getRegistry().process(new TestReverseProxyRequest(proxy));
            // Reached only if the second call returns normally.
            fail();
        } catch (ServiceException expected) {
        }
    }

    @Test
    public void theViewerShowsTextAndImagesAndRendersDocuments() throws Exception {
        ManagementClient client = login();
        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "hello".getBytes("UTF-8"));
        File image = folder.newFile("logo.png");
        // A 2x2 image, so a width of 2 after conversion shows the picture came back unchanged in
        // size.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", image);
        File letter = folder.newFile("letter.docx");
        try (RendererStandIn renderer = new RendererStandIn()) {
            // This has to come before any conversion, so the renderer URL is in place when the
            // .docx is converted.
            assertEquals(204, client.put("/management/document-viewer/configuration",
                    "{\"serviceUrl\":\"" + renderer.getUrl() + "\",\"enabled\":true}"));
            assertEquals("hello", new String(Files.readAllBytes(convert(text, "text/plain").toPath()), "UTF-8"));
            assertEquals(2, ImageIO.read(convert(image, "image/png")).getWidth());
            // ISO-8859-1 maps each byte to one character, so the binary PDF can be searched for
            // the file name as plain text.
            assertTrue(new String(Files.readAllBytes(convert(letter, "application/pdf").toPath()), "ISO-8859-1").contains("letter.docx"));
        }
    }

    private File convert(File file, String mimeType) throws Exception {
        // The virtual path is the name under the root, e.g. "/notes.txt", and each call gets its
        // own new output folder.
        DocumentConversionRequest request = new DocumentConversionRequest(new LocalVfsFile(file, "/" + file.getName()), mimeType,
                folder.newFolder(), "shown");
        server.getRegistry().process(request);
        assertEquals(mimeType, request.getResource().mimeType);
        return request.getResource().file;
    }
}
