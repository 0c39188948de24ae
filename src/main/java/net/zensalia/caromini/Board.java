/*
 * Draws a scrollable 20 by 20 grid and its stones on a MIDP Graphics. move shifts the grid origin
 * x, y and clamps it. paint draws the grid lines through drawBoard, and drawValue draws the
 * stones; both offset everything by the same origin, so the stones stay on the grid while it
 * scrolls.
 */
package net.zensalia.caromini;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board
{
    Image row;
    Image col;
    int R = 20;
    int C = 20;
    int x, y;
    int w = 25;
    int h = 25;

    public Board(Image row, Image col, int x, int y)
    {
        this.row = row;
        this.col = col;
        this.x = x;
        this.y = y;
    }

    public void move(int deltaX, int deltaY)
    {
        //[-260,0]
        this.x += deltaX;
        //[-100,0]
        this.y += deltaY;
        // The clamps use R * w = 500 pixels: x stays between -260 and 0 and y between -100 and 0;
        // e.g. x = -300 gives x + 500 = 200 <= 240 and becomes -260.
        if (this.x >= 0)
        {
            this.x = 0;
        }
        if (this.y >= 0)
        {
            this.y = 0;
        }
        if ((this.x + (R * w)) <= 240)
        {
            this.x = -260;
        }
        if ((this.y + (C * w)) <= 400)
        {
            this.y = -100;
        }
    }

    private void drawBoard(Graphics g)
    {
        // Draws R + 1 horizontal line images w apart and C + 1 vertical ones h apart, so 20 cells
        // take 21 lines each way.
        for (int i = 0; i
                <= R; i++)
        {
            g.drawImage(row, x, y + w * i, 0);
        }
        for (int i = 0; i
                <= C; i++)
        {
            g.drawImage(col, x + h * i, y, 0);
        }

    }

    public void drawValue(Graphics g, int[][] matrix, Image X, Image O)
    {
        for (int i = 0; i < R; i++)
        {
            for (int j = 0; j < C; j++)
            {
                // The first index is horizontal. ENEMY_TYPE draws X, ME_TYPE draws O, and 0 draws
                // nothing. matrix must be at least R by C.
                if (matrix[i][j] == Algorithm.ENEMY_TYPE)
                {
                    g.drawImage(X, x + i * w, y + j * h, 0);
                }
                else if (matrix[i][j] == Algorithm.ME_TYPE)
                {
                    g.drawImage(O, x + i * w, y + j * h, 0);
                }
            }
        }
    }

    public void paint(Graphics g)
    {
        drawBoard(g);
    }
}
