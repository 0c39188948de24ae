package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for JSR 226 (Scalable 2D Vector Graphics): createImage parses the stream as XML and
 * accepts only a document whose root element is svg. There is no rendering.
 */
public abstract class ScalableImage
{
    public static ScalableImage createImage(InputStream stream, ExternalResourceHandler handler) throws IOException
    {
        if (stream == null)
        {
            throw new IOException("no stream");
        }
        String root;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // An SVG DOCTYPE names its DTD by URL; it is not fetched.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            root = factory.newDocumentBuilder().parse(stream).getDocumentElement().getNodeName();
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage());
        }
        if (!"svg".equals(root))
        {
            throw new IOException("not an SVG document: " + root);
        }
        return new SVGImage();
    }
}
