package javax.microedition.m2g;

/**
 * Stand-in for JSR 226 (Scalable 2D Vector Graphics): an image whose document has an svg root.
 * It renders nothing.
 */
public class SVGImage extends ScalableImage
{
}
