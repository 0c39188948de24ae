package net.zensalia.caromini;

/**
 * The board that Algorithm and both game screens share. The first index is horizontal (x), the
 * second vertical (y); a cell holds 0 when empty, 1 for ENEMY_TYPE and 2 for ME_TYPE.
 */
public class BoardCaro
{
    public static final int ROW = 20;
    public static final int COL = 20;
    private static BoardCaro self = null;
    public int[][] board = new int[ROW][COL];

    private BoardCaro()
    {
    }

    public static BoardCaro getInstance()
    {
        if (self == null)
        {
            self = new BoardCaro();
        }
        return self;
    }

    public int getValue(int x, int y)
    {
        return board[x][y];
    }

    public void setValue(int x, int y, int value)
    {
        board[x][y] = value;
    }

    public void reset()
    {
        board = new int[ROW][COL];
    }
}
