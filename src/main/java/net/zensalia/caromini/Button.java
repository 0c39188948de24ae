/*
 * Handles one image button for pointer input. actionDown marks it pressed and notifies the
 * listener when the point falls inside it. draw shows the down image while it is pressed. actionUp
 * fires the listener's actionUp only if the press began on the button and ends inside it.
 */
package net.zensalia.caromini;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Button
{
    public Image up;
    public Image down;
    public boolean isPressed;
    public int x, y;
    private ButtonListener listener;

    public Button(Image up, Image down, int x, int y)
    {
        this.up = up;
        this.down = down;
        this.x = x;
        this.y = y;
    }

    public void setListener(ButtonListener listener)
    {
        this.listener = listener;
    }

    public void actionUp(int x, int y)
    {
        if (isPressed)
        {
            if (contain(x, y) && listener != null)
            {
                listener.actionUp();
            }
        }
        // The flag is cleared on every release, inside or outside, so dragging off the button
        // cancels the click.
        isPressed = false;
    }

    public void actionDown(int x, int y)
    {
        if (contain(x, y))
        {
            System.out.println("" + x + "  " + y);
            this.isPressed = true;
            if (listener != null)
            {
                listener.actionDown();
            }
        }
    }

    public boolean contain(int x, int y)
    {
        // The bounds use the up image's size with strict comparisons, so a point on the edge
        // counts as outside.
        if (this.x < x && x < this.x + up.getWidth() && this.y < y && y < this.y + up.getHeight())
        {
            return true;
        }
        return false;
    }

    public void draw(Graphics g)
    {
        if (isPressed)
        {
            g.drawImage(down, x, y, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawImage(up, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }
}
