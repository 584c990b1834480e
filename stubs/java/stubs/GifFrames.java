/*
 * Stand-in helper, not part of the app: decodes a GIF with javax.imageio into its frames, each
 * drawn over the ones before it on the GIF's logical screen, with each frame's delay in ms. The
 * GifDrawable stand-in and the Movie shadow share it, as neither native decoder runs on this host.
 */
package stubs;

import android.graphics.Bitmap;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

public final class GifFrames {

    public final int width;
    public final int height;
    public final List<int[]> pixels = new ArrayList<int[]>();
    public final List<Integer> delays = new ArrayList<Integer>();

    public GifFrames(InputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(in));
        IIOMetadataNode screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
                "LogicalScreenDescriptor");
        width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
        height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
        BufferedImage screenImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = screenImage.createGraphics();
        int count = reader.getNumImages(true);
        for (int i = 0; i < count; i++) {
            org.w3c.dom.Node tree = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode descriptor = child(tree, "ImageDescriptor");
            IIOMetadataNode control = child(tree, "GraphicControlExtension");
            g.drawImage(reader.read(i), Integer.parseInt(descriptor.getAttribute("imageLeftPosition")),
                    Integer.parseInt(descriptor.getAttribute("imageTopPosition")), null);
            pixels.add(screenImage.getRGB(0, 0, width, height, null, 0, width));
            delays.add(control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10);
        }
        g.dispose();
        reader.dispose();
    }

    /** Frame i as an Android bitmap. */
    public Bitmap bitmap(int i) {
        return Bitmap.createBitmap(pixels.get(i), width, height, Bitmap.Config.ARGB_8888);
    }

    private static IIOMetadataNode child(org.w3c.dom.Node tree, String name) {
        return (IIOMetadataNode) ((IIOMetadataNode) tree).getElementsByTagName(name).item(0);
    }
}
