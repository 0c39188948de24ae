package net.zensalia.caromini;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pointer marker of move mode, drawn at the last point given to update.
 */
public class Hand
{
    public Image image;
    public int x, y;

    public Hand(Image image)
    {
        this.image = image;
    }

    public void update(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void draw(Graphics g)
    {
        g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
    }
}
