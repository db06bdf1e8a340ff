// Stand-in of Minecraft 1.21.1 (client.texture.NativeImageBackedTexture) for building and running the mod here.
// Upload writes the image as a PNG under <run directory>/textures/, so that a person can look at it.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class class_1043 implements AutoCloseable {
    private class_1011 image;
    class_2960 id;

    public class_1043(int width, int height, boolean useMipmaps) { this.image = new class_1011(width, height, true); }

    public void method_4526(class_1011 image) { this.image = image; }

    public void method_4524() {
        BufferedImage out = new BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < image.pixels.length; i++) {
            int c = image.pixels[i];
            out.setRGB(i % image.width, i / image.width, (c & 0xFF00FF00) | ((c & 0xFF) << 16) | ((c >>> 16) & 0xFF));
        }
        File file = new File(class_310.method_1551().field_1697, "textures/" + (id == null ? "unregistered" : id.method_12832()) + ".png");
        file.getParentFile().mkdirs();
        try {
            ImageIO.write(out, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public void close() {}
}
