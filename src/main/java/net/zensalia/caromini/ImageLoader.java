/*
 * Loads bitmap and SVG images from application resources through one shared instance that is
 * created on first use. Each loader wraps any exception in a RuntimeException that names the path,
 * so callers face no checked exception.
 */
package net.zensalia.caromini;

import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableImage;

public class ImageLoader
{
    private static ImageLoader self = null;

    private ImageLoader()
    {
    }

    public static ImageLoader getInstance()
    {
        if (self == null)
        {
            self = new ImageLoader();
        }
        return self;
    }

    public Image loadImage(String imagepath) throws RuntimeException
    {
        try
        {
            // Class.getResourceAsStream resolves the path relative to this class's package unless
            // it begins with '/'.
            InputStream in = this.getClass().getResourceAsStream(imagepath);
            Image image = Image.createImage(in);
            in.close();
            return image;
        }
        catch (Exception e)
        {
            throw new RuntimeException("ImageLoader failed to load image:" + imagepath + " " + e.getMessage());
        }
    }

    public SVGImage loadSVGImage(String imagepath) throws RuntimeException
    {
        try
        {
            InputStream in = this.getClass().getResourceAsStream(imagepath);
            // The null argument is the external resource handler, and the result is cast to
            // SVGImage.
            SVGImage svg_image = (SVGImage) ScalableImage.createImage(in, null);
            in.close();
            return svg_image;

        }
        catch (Exception io)
        {
            throw new RuntimeException("ImageLoader failed to load SVG image:" + imagepath + " " + io.getMessage());
        }
    }
}
