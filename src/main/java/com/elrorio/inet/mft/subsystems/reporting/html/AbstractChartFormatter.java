/*
 * format runs a fixed sequence. It creates a 640 by 320 RGB image, switches on antialiasing when
 * configured and lets the subclass paint through draw. It then disposes of the graphics, encodes
 * the image with ImageIO in the configured format and wraps the Base64 bytes in an img tag.
 */
package com.elrorio.inet.mft.subsystems.reporting.html;

import com.elrorio.util.VisitorException;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

/** Draws a chart into an image and embeds it in HTML as a data URI. */
public abstract class AbstractChartFormatter implements ChartFormatter {
    private static final int WIDTH = 640;
    private static final int HEIGHT = 320;
    private final ImageType imageType;
    private final boolean antialiasing;

    protected AbstractChartFormatter(ImageType imageType, boolean antialiasing) {
        this.imageType = imageType;
        this.antialiasing = antialiasing;
    }

    public String format(String[] labels, double[] values) throws VisitorException {
        // TYPE_INT_RGB has no alpha and starts black, so draw must paint its own background.
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        try {
            if (antialiasing)
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            draw(graphics, WIDTH, HEIGHT, labels, values);
        } finally {
            // Placed in finally so the graphics are released even when draw throws.
            graphics.dispose();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, imageType.formatName, bytes);
        } catch (IOException e) {
            // Wrapped so the failure travels as the VisitorException that format declares.
            throw new VisitorException(e);
        }
        return "<img src=\"data:" + imageType.mimeType + ";base64," + Base64.getEncoder().encodeToString(bytes.toByteArray()) + "\"/>";
    }

    protected abstract void draw(Graphics2D graphics, int width, int height, String[] labels, double[] values);

    public enum ImageType {
        /**
         * The first value names the ImageIO writer and the second goes into the data URI, giving
         * "data:image/png;base64,...".
         */
        PNG("png", "image/png");

        private final String formatName;
        private final String mimeType;

        ImageType(String formatName, String mimeType) {
            this.formatName = formatName;
            this.mimeType = mimeType;
        }
    }
}
