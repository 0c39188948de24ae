/*
 * Drives the game end to end through the headless phone host. Each test starts the MIDlet on a 240
 * x 400 screen with in-memory record stores, waits for the menu, then reaches the game screens by
 * tapping fixed coordinates. Taps reach the current Canvas's protected pointer handlers by
 * reflection. Alerts are answered by sending a command through the host's display access. Polling
 * helpers wait either for a Displayable type to show or for a stone count on the shared BoardCaro
 * singleton, which tests also write to directly to set up positions before a tap.
 */
package net.zensalia.caromini;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.m2g.SVGImage;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * One test a job of JOBS.md, each on a fresh MIDlet that the headless phone host starts.
 */
public class GameJobsTest
{
    /**
     * The MIDlet under test; backButtonAndBackCommandQuit replaces it with a newly started one
     * after quitting the first.
     */
    CaroMini mid;

    @Before
    public void start()
    {
        // Runs before each test, so every test begins on the menu of a newly started MIDlet.
        mid = startMIDlet();
    }

    static CaroMini startMIDlet()
    {
        // Asks for a resizable 240 x 400 screen, record stores kept in memory and the system class
        // loader for the MIDlet, then names the MIDlet class to launch.
        Headless.main(new String[] {"--resizableDevice", "240", "400", "--rms", "memory", "--appclassloader", "system", "net.zensalia.caromini.CaroMini"});
        CaroMini started = (CaroMini) MIDletBridge.getCurrentMIDlet();
        // Returns only once the menu shows, so callers may tap straight away.
        waitFor(started, MenuGame.class);
        return started;
    }

    /** Waits for the display to show a screen of the given type, and returns it. */
    static Displayable waitFor(CaroMini mid, Class type)
    {
        // Polls 500 times, 10 ms apart, which is about five seconds, before failing with the type
        // that was on show instead.
        for (int i = 0; i < 500; i++)
        {
            Displayable d = mid.getDisplay().getCurrent();
            if (type.isInstance(d))
            {
                return d;
            }
            sleep(10);
        }
        fail("no " + type.getName() + " on show, but " + mid.getDisplay().getCurrent());
        // fail throws, so this return exists only because the method must return a value.
        return null;
    }

    static void sleep(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            // Rethrown unchecked so callers need not declare InterruptedException.
            throw new RuntimeException(e);
        }
    }

    /** Sends pointer events to the screen on show, as the phone does. */
    void pointer(String event, int x, int y) throws Exception
    {
        // pointerPressed, pointerDragged and pointerReleased are protected in Canvas, so they are
        // looked up and made accessible; invoke fails if the current screen is not a Canvas.
        Method m = Canvas.class.getDeclaredMethod(event, int.class, int.class);
        m.setAccessible(true);
        m.invoke(mid.getDisplay().getCurrent(), x, y);
    }

    void tap(int x, int y) throws Exception
    {
        // A press and a release at the same point, with no drag in between.
        pointer("pointerPressed", x, y);
        pointer("pointerReleased", x, y);
    }

    /** Waits for an alert with this title and picks its command with this label. */
    void answer(String title, String label)
    {
        Displayable alert = waitFor(mid, javax.microedition.lcdui.Alert.class);
        assertEquals(title, alert.getTitle());
        // A new Command with only the label to match goes to the alert through the host's display
        // access, as a key press would.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command(label, Command.OK, 1), alert);
    }

    void openPanel() throws Exception
    {
        // The tests treat (210, 300) as the menu's panel toggle; a second call closes the panel
        // again.
        tap(210, 300);
    }

    int stones(int type)
    {
        int n = 0;
        // Scans all 20 x 20 cells of the shared board.
        for (int x = 0; x < BoardCaro.ROW; x++)
        {
            for (int y = 0; y < BoardCaro.COL; y++)
            {
                n += BoardCaro.getInstance().getValue(x, y) == type ? 1 : 0;
            }
        }
        return n;
    }

    /** A tap at (x, y) on the board at its first offset (-130, -50) lands on this cell. */
    static int cellX(int x)
    {
        // Example: x = 10 gives (10 + 130) / 25 = 5, and x = 120 gives 10; y works the same way
        // with +50.
        return (x + 130) / 25;
    }

    OneGameScreen waitForReply(OneGameScreen screen, int replies)
    {
        // Waits about five seconds at most for the phone's stone count to reach replies, then 50
        // ms more before the count and isTurn are checked.
        for (int i = 0; i < 500 && stones(Algorithm.ME_TYPE) < replies; i++)
        {
            sleep(10);
        }
        sleep(50);
        assertEquals(replies, stones(Algorithm.ME_TYPE));
        assertTrue(screen.isTurn);
        return screen;
    }

    @Test
    public void startShowsMenuAndResumeKeepsTheScreen() throws Exception
    {
        openPanel();
        tap(60, 300);
        TwoGameScreen game = (TwoGameScreen) waitFor(mid, TwoGameScreen.class);
        // Pausing and starting the MIDlet again must leave the same two-player screen on show.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        sleep(200);
        assertSame(game, mid.getDisplay().getCurrent());
    }

    @Test
    public void menuSpriteOpensAndClosesThePanel() throws Exception
    {
        MenuGame menu = (MenuGame) mid.getDisplay().getCurrent();
        openPanel();
        // The first call opens the panel and the second closes it, so the tap at (125, 300) hits
        // nothing and the menu stays.
        openPanel();
        tap(125, 300);
        sleep(200);
        assertSame(menu, mid.getDisplay().getCurrent());
        openPanel();
        tap(125, 300);
        waitFor(mid, javax.microedition.lcdui.Alert.class);
    }

    /** Taps a panel button at x, answers OK to the alert with this title, and is back on the menu. */
    void panelAlertReturnsToMenu(int x, String title) throws Exception
    {
        MenuGame menu = (MenuGame) mid.getDisplay().getCurrent();
        openPanel();
        tap(x, 300);
        answer(title, "OK");
        assertSame(menu, waitFor(mid, MenuGame.class));
    }

    @Test
    public void helpShowsHowToPlay() throws Exception
    {
        panelAlertReturnsToMenu(125, "How to play");
    }

    @Test
    public void inforShowsAbout() throws Exception
    {
        panelAlertReturnsToMenu(165, "About");
    }

    @Test
    public void backButtonAndBackCommandQuit() throws Exception
    {
        // (210, 370) is the back button; once the app quits, the host's current MIDlet differs, so
        // a new one is started to try the BACK command too.
        tap(210, 370);
        assertNotSame(mid, MIDletBridge.getCurrentMIDlet());
        mid = startMIDlet();
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("back", Command.BACK, 0), mid.getDisplay().getCurrent());
        assertNotSame(mid, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void onePlayerAgainstThePhone() throws Exception
    {
        openPanel();
        // (20, 300) starts a one-player game; (60, 300) starts a two-player game.
        tap(20, 300);
        OneGameScreen game = (OneGameScreen) waitFor(mid, OneGameScreen.class);
        // Cell (5, 2): (10 + 130) / 25 = 5 and (10 + 50) / 25 = 2.
        tap(10, 10);
        assertEquals(1, BoardCaro.getInstance().getValue(5, 2));
        waitForReply(game, 1);

        // The same cell again, now taken, must raise an alert and leave the turn and the X count
        // unchanged.
        tap(10, 10);
        answer("Invalid move", "OK");
        waitFor(mid, OneGameScreen.class);
        assertTrue(game.isTurn);
        assertEquals(1, stones(Algorithm.ENEMY_TYPE));

        // Four X in a column with room at both ends: the fifth wins.
        for (int y = 10; y < 14; y++)
        {
            BoardCaro.getInstance().setValue(10, y, 1);
        }
        // (120, 300) is cell (10, 14): 250 / 25 = 10 and 350 / 25 = 14.
        tap(120, 300);
        assertEquals(1, game.win);
        tap(60, 60);
        sleep(100);
        // The tap at (60, 60), cell (7, 4), added nothing after the win: 4 planted + 1 winning + 1
        // first move = 6.
        assertEquals(6, stones(Algorithm.ENEMY_TYPE));
        assertEquals(1, stones(Algorithm.ME_TYPE));
        // Clear from the open toolbar: the new game shows the player's turn.
        tap(85, 380);
        assertEquals(0, game.yourTurn.getFrame());
        assertEquals(1, game.mobileTurn.getFrame());
    }

    @Test
    public void phoneWinsWithItsFifth() throws Exception
    {
        openPanel();
        tap(20, 300);
        OneGameScreen game = (OneGameScreen) waitFor(mid, OneGameScreen.class);
        // The phone's open four sits at x 2 to 5 on row 16, away from the player's move at (5, 2).
        for (int x = 2; x < 6; x++)
        {
            BoardCaro.getInstance().setValue(x, 16, 2);
        }
        tap(10, 10);
        // Four planted stones plus the reply make five.
        waitForReply(game, 5);
        assertEquals(2, game.win);
        assertTrue(game.gameOver);
    }

    @Test
    public void twoPlayersTakeTurnsUntilFive() throws Exception
    {
        openPanel();
        tap(60, 300);
        TwoGameScreen game = (TwoGameScreen) waitFor(mid, TwoGameScreen.class);
        // Player 1 fills (5..8, 6) and player 2 fills (5..8, 8): i = 3 gives (85 + 130) / 25 = 8,
        // y 100 gives 6 and y 150 gives 8.
        for (int i = 0; i < 4; i++)
        {
            tap(10 + 25 * i, 100);
            tap(10 + 25 * i, 150);
        }
        // Cell (5, 8) already holds player 2's stone.
        tap(10, 150);
        answer("Invalid move", "OK");
        waitFor(mid, TwoGameScreen.class);
        assertTrue(game.isTurn);
        // Cell (9, 6) is the fifth in player 1's row.
        tap(110, 100);
        assertEquals(1, game.win);
        assertEquals(5, stones(Algorithm.ENEMY_TYPE));
        assertEquals(4, stones(Algorithm.ME_TYPE));
        // The toolbar is open after a win, and Undo is refused.
        tap(120, 380);
        assertEquals(5, stones(Algorithm.ENEMY_TYPE));
    }

    @Test
    public void toolbarMovesClearsAndUndoes() throws Exception
    {
        openPanel();
        tap(60, 300);
        TwoGameScreen game = (TwoGameScreen) waitFor(mid, TwoGameScreen.class);
        // Cells (5, 2), (6, 2) and (7, 2), with the players alternating.
        tap(10, 10);
        tap(35, 10);
        tap(60, 10);
        // Expand, Move, drag left and up past the bounds, OK.
        tap(10, 380);
        tap(50, 380);
        // Each drag goes from (150, 150) toward (100, 100); a hundred of them push the board from
        // (-130, -50) to its limits (-260, -100), while the hand follows the pointer.
        pointer("pointerPressed", 150, 150);
        for (int i = 0; i < 100; i++)
        {
            pointer("pointerDragged", 100, 100);
        }
        assertEquals(-260, game.board.x);
        assertEquals(-100, game.board.y);
        assertEquals(100, game.hand.x);
        pointer("pointerReleased", 100, 100);
        // Dragging and releasing in move mode places no stone.
        assertEquals(3, stones(Algorithm.ENEMY_TYPE) + stones(Algorithm.ME_TYPE));
        // (100, 370) is the OK that leaves move mode.
        tap(100, 370);
        assertFalse(game.allowMove);

        // Clear on player 2's turn, then a new X, then Undo twice: only the new X goes.
        tap(10, 380);
        // (85, 380) is Clear and (120, 380) is Undo; the second Undo finds nothing left.
        tap(85, 380);
        tap(10, 380);
        tap(10, 10);
        tap(10, 380);
        tap(120, 380);
        tap(120, 380);
        assertEquals(0, stones(Algorithm.ENEMY_TYPE) + stones(Algorithm.ME_TYPE));
        assertEquals(0, game.current.size());
        assertTrue(game.isTurn);
        assertEquals(0, game.yourTurn.getFrame());
    }

    @Test
    public void onePlayerUndoTakesBackTheRound() throws Exception
    {
        openPanel();
        tap(20, 300);
        OneGameScreen game = (OneGameScreen) waitFor(mid, OneGameScreen.class);
        tap(10, 10);
        waitForReply(game, 1);
        // In one-player mode, one Undo must remove both the player's stone and the phone's reply.
        tap(10, 380);
        tap(120, 380);
        assertEquals(0, stones(Algorithm.ENEMY_TYPE) + stones(Algorithm.ME_TYPE));
    }

    @Test
    public void leavingAGameAsks() throws Exception
    {
        openPanel();
        tap(20, 300);
        OneGameScreen game = (OneGameScreen) waitFor(mid, OneGameScreen.class);
        // Back during a game asks first: Cancel keeps the same screen, while the Exit command's OK
        // returns to the menu.
        tap(210, 370);
        answer("Exit game", "Cancel");
        assertSame(game, waitFor(mid, OneGameScreen.class));
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("Exit", Command.BACK, 1), game);
        answer("Are you really quit!", "OK");
        waitFor(mid, MenuGame.class);
    }

    @Test
    public void midAdLetsTheGameGoOn() throws Exception
    {
        openPanel();
        tap(20, 300);
        OneGameScreen game = (OneGameScreen) waitFor(mid, OneGameScreen.class);
        // The ad stub shows no ad, so the game screen must still be current afterwards.
        mid.showMidAd();
        sleep(200);
        assertSame(game, mid.getDisplay().getCurrent());
    }

    @Test
    public void moreAsksTheHostForTheStorePage()
    {
        // Collects the text of every message the host shows; more is expected to report a store
        // address.
        final Vector said = new Vector();
        Message.addListener(new MessageListener()
        {
            public void showMessage(int level, String title, String text, Throwable throwable)
            {
                said.addElement(text);
            }
        });
        mid.more();
        // Waits about two seconds at most for the first message.
        for (int i = 0; i < 200 && said.isEmpty(); i++)
        {
            sleep(10);
        }
        assertTrue(said.toString(), said.toString().indexOf("/publisher/examplepublisher/") > 0);
    }

    @Test
    public void imagesLoadByPath()
    {
        ImageLoader loader = ImageLoader.getInstance();
        assertEquals(25, loader.loadImage("/x.png").getWidth());
        assertTrue(loader.loadSVGImage("/blank.svg") instanceof SVGImage);
        // Pairs of the loader to use and a path that must fail: a missing PNG, a missing SVG, and
        // a PNG given to the SVG loader, which ScalableImage rejects because it does not parse as
        // an svg document.
        String[][] failing = {{"png", "/none.png"}, {"svg", "/none.svg"}, {"svg", "/x.png"}};
        for (int i = 0; i < failing.length; i++)
        {
            try
            {
                if (failing[i][0].equals("png"))
                {
                    loader.loadImage(failing[i][1]);
                }
                else
                {
                    loader.loadSVGImage(failing[i][1]);
                }
                fail(failing[i][1]);
            }
            catch (RuntimeException e)
            {
                // The message must name the path somewhere after its first character.
                assertTrue(e.getMessage(), e.getMessage().indexOf(failing[i][1]) > 0);
            }
        }
    }
}
