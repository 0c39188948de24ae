/*
 * Both button callbacks do nothing by default; a subclass overrides the ones it needs.
 */
package net.zensalia.caromini;

public abstract class ButtonListener
{
    public void actionUp()
    {
    }

    public void actionDown()
    {
    }
}
