package javax.microedition.m2g;

/**
 * Stand-in for JSR 226 (Scalable 2D Vector Graphics), which the emulator lacks: the type of
 * createImage's second argument.
 */
public interface ExternalResourceHandler
{
}
