/*
 * Checks the rules directly, without the game screens. Stones go into the shared BoardCaro
 * singleton through the line helper, then Algorithm's win check and reply, Board's scroll limits
 * and Button's press and release handling are asserted. The button test alone starts the MIDlet,
 * so that its image can load. Each board test resets the singleton before laying out its position.
 */
package net.zensalia.caromini;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules that the jobs rest on: the win check and the phone's reply, the board's scroll bounds
 * and a button's press and release.
 */
public class RulesTest
{
    /**
     * The singleton, so stones stay between tests until reset.
     */
    BoardCaro caro = BoardCaro.getInstance();

    /**
     * Writes length stones from (x, y) in steps of (dx, dy) with no bounds check, so callers must
     * keep the line inside the 20 x 20 board.
     */
    void line(int x, int y, int dx, int dy, int length, int type)
    {
        for (int i = 0; i < length; i++)
        {
            caro.setValue(x + i * dx, y + i * dy, type);
        }
    }

    @Test
    public void winNeedsExactlyFiveInAnyLine()
    {
        // Horizontal, vertical and both diagonals, each drawn from (5, 10).
        int[][] directions = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int d = 0; d < directions.length; d++)
        {
            int dx = directions[d][0];
            int dy = directions[d][1];
            caro.reset();
            Algorithm al = new Algorithm();
            line(5, 10, dx, dy, 4, Algorithm.ENEMY_TYPE);
            assertFalse(al.win(5, 10, Algorithm.ENEMY_TYPE));
            line(5, 10, dx, dy, 5, Algorithm.ENEMY_TYPE);
            assertTrue(al.win(5, 10, Algorithm.ENEMY_TYPE));
            // The same cells checked for the other type are no win.
            assertFalse(al.win(5, 10, Algorithm.ME_TYPE));
            line(5, 10, dx, dy, 6, Algorithm.ENEMY_TYPE);
            // A sixth stone makes an overline, which must not count.
            assertFalse(al.win(5, 10, Algorithm.ENEMY_TYPE));
        }
    }

    @Test
    public void phoneCompletesItsOwnFourBeforeBlockingAndElseBlocks()
    {
        caro.reset();
        Algorithm al = new Algorithm();
        // The player has four on row 3 and the phone has four on row 12; the reply must go to row
        // 12 and win.
        line(5, 3, 1, 0, 4, Algorithm.ENEMY_TYPE);
        line(5, 12, 1, 0, 4, Algorithm.ME_TYPE);
        al.decision();
        assertEquals(12, al.current_me_Y);
        assertTrue(al.isMeWin());

        caro.reset();
        line(5, 3, 1, 0, 4, Algorithm.ENEMY_TYPE);
        // A phone stone at (4, 3) closes the left end of the player's four at x 5 to 8, so (9, 3)
        // is the only block.
        caro.setValue(4, 3, Algorithm.ME_TYPE);
        al.decision();
        assertEquals(9, al.current_me_X);
        assertEquals(3, al.current_me_Y);
        assertEquals(Algorithm.ME_TYPE, caro.getValue(9, 3));
        assertFalse(al.isMeWin());
    }

    @Test
    public void boardScrollsWithinItsBounds()
    {
        // Null images, starting at (-130, -50) as on the game screens.
        Board board = new Board(null, null, -130, -50);
        for (int i = 0; i < 100; i++)
        {
            board.move(2, 2);
        }
        // Steps of +2 stop at 0 on both axes.
        assertEquals(0, board.x);
        assertEquals(0, board.y);
        board.move(-2, -2);
        assertEquals(-2, board.x);
        for (int i = 0; i < 200; i++)
        {
            board.move(-2, -2);
        }
        // Two hundred steps of -2 would reach -402, but x stops at -260 and y at -100.
        assertEquals(-260, board.x);
        assertEquals(-100, board.y);
    }

    @Test
    public void buttonFiresOnlyForPressAndReleaseInside()
    {
        GameJobsTest.startMIDlet();
        final int[] fired = new int[2];
        Button button = new Button(ImageLoader.getInstance().loadImage("/ok1.png"), null, 10, 10);
        button.setListener(new ButtonListener()
        {
            public void actionDown()
            {
                fired[0]++;
            }

            public void actionUp()
            {
                fired[1]++;
            }
        });
        // 40 x 30 at (10, 10): border pixels are outside.
        button.actionDown(10, 20);
        // A release inside, after a press outside, fires nothing.
        button.actionUp(20, 20);
        button.actionDown(20, 20);
        assertTrue(button.isPressed);
        // The press inside fires; releasing at x = 60, outside, does not fire and clears the
        // press.
        button.actionUp(60, 20);
        assertFalse(button.isPressed);
        // (49, 39) is the last inside corner and (11, 11) is inside too, which makes two downs and
        // one up in all.
        button.actionDown(49, 39);
        button.actionUp(11, 11);
        assertArrayEquals(new int[] {2, 1}, fired);
    }
}
