/*
 * Runs a two-player caro match on one touch screen, where both players tap cells in turn on a
 * board that can be panned. Pointer presses record the touch point and press whichever buttons are
 * visible. Releases are handled in priority order: the back button, then pan mode, then the menu
 * buttons, and only then placing a piece for the side named by isTurn. Each placed piece goes into
 * the shared BoardCaro singleton and onto the current history, and al checks it for five in a row.
 * The flags isExpand, allowMove and gameOver decide which buttons are drawn and which taps are
 * ignored.
 */
package net.zensalia.caromini;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class TwoGameScreen extends GameCanvas implements CommandListener {
    public static final int START = 1;
    public static final int WARNING = 2;
    public static final int WINGAME = 3;
    public static final int LOSEGAME = 4;
    private BoardCaro caro;
    private int widthCell = 25;
    private int heightCell = 25;
    private boolean gameOver = false;
    private Algorithm al;
    private CaroMini game;
    Image X;
    Image O;
    Image imExpandUp;
    Image imExpandDown;
    Image imMoveUp;
    Image imMoveDown;
    Image imClearUp;
    Image imClearDown;
    Image imUndoUp;
    Image imUndoDown;
    Image imExpand;
    Image imrow;
    Image imcol;
    Image imOkUp;
    Image imOkDown;
    Image imHand;
    Image imYourTurn;
    Image imMobileTurn;
    Image imYouWin;
    Image imMobileWin;
    
    MySprite yourTurn;
    MySprite mobileTurn;

    Button expand;
    Button move;
    Button clear;
    Button undo;
    Button ok;
    
    boolean isExpand = false;
    boolean allowMove = false;
    
    int count = 0;
    
    Board board;
    int currentX;
    int currentY;
    
    Hand hand;
    int curX;
    int curY;
    
    /**
     * Flipped when a move is recorded or undone; reset() hands the turn back to player 1.
     */
    boolean isTurn = true; // true: player 1 (ENEMY_TYPE) moves, false: player 2 (ME_TYPE) moves
    int win = 0;
    
    /**
     * Recorded moves as {cellX, cellY}, oldest first; undo() pops from the end.
     */
    Vector current = new Vector();
    
    Image imback1;
    Image imback2;
    Button btnBack;
    
    public TwoGameScreen(CaroMini g) {
        // Passing true to GameCanvas suppresses key events, so this screen is driven only by the
        // pointer and the Exit command.
        super(true);
        this.setFullScreenMode(true);
        this.game = g;
        caro = BoardCaro.getInstance();
        caro.reset();
        al = new Algorithm();
        try {
            this.setCommandListener(this);
            this.addCommand(new Command("Exit", Command.BACK, 1));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        
        load();
        
        // Created after load() because it needs imrow and imcol; the starting offset of -130, -50
        // places the board's origin off the top-left of the screen.
        board = new Board(imrow, imcol, -130, -50);
    }
    
    private void load() {
        X = loadImage("/x.png");
        O = loadImage("/o.png");
        imMoveUp = loadImage("/moveup.png");
        imMoveDown = loadImage("/movedown.png");
        imClearUp = loadImage("/clearup.png");
        imClearDown = loadImage("/cleardown.png");
        imUndoUp = loadImage("/resetup.png");
        imUndoDown = loadImage("/resetdown.png");
        imExpand = loadImage("/expand.png");
        imrow = loadImage("/row.png");
        imcol = loadImage("/col.png");
        imYourTurn = loadImage("/player1.png");
        imMobileTurn = loadImage("/player2.png");
        imOkUp = loadImage("/ok1.png");
        imOkDown = loadImage("/ok2.png");
        imHand = loadImage("/hand.png");
        imExpandUp = loadImage("/expandup.png");
        imExpandDown = loadImage("/expanddown.png");
        imYouWin = loadImage("/player1win.png");
        imMobileWin = loadImage("/player2win.png");
        
        expand = new Button(imExpandUp, imExpandDown, 0, 365);
        move = new Button(imMoveUp, imMoveDown, 42, 370);
        clear = new Button(imClearUp, imClearDown, 77, 370);
        undo = new Button(imUndoUp, imUndoDown, 112, 370);
        ok = new Button(imOkUp, imOkDown, 95, 358);
        
        hand = new Hand(imHand);
        hand.update(120, 160);
        
        yourTurn = new MySprite(imYourTurn, 2, 1, 5, 5);
        mobileTurn = new MySprite(imMobileTurn, 2, 1, 130, 15);
        
        setListener();
        
        // start with the two turn indicators on opposite frames
        mobileTurn.nextFrame();
        
        imback1 = loadImage("/back1.png");
        imback2 = loadImage("/back2.png");
        
        btnBack = new Button(imback1, imback2, 198, 358);
        // The back button asks for confirmation: OK opens a fresh MenuGame, and Cancel returns to
        // this same screen with its game state intact.
        btnBack.setListener(new ButtonListener(){

            public void actionUp() {
                super.actionUp();
                Alert warning = new Alert("Exit game");
                warning.setString("Are you really quit!");
                warning.addCommand(new Command("OK", Command.OK, 1));
                warning.addCommand(new Command("Cancel", Command.CANCEL, 1));
                warning.setCommandListener(new CommandListener(){
                    public void commandAction(Command c, Displayable d) {
                        if(c.getLabel().equals("OK")) {
                            game.getDisplay().setCurrent(new MenuGame(game));
                        }
                        else if(c.getLabel().equals("Cancel")) {
                            game.getDisplay().setCurrent(TwoGameScreen.this);
                        }
                    }
                });
                game.switchDisplayable(warning, TwoGameScreen.this);
            }
            
        });
    }
    
    private void setListener() {
        expand.setListener(new ButtonListener(){

            public void actionUp() {
                super.actionUp();
                isExpand = !isExpand;
                repaint();
            }

        });
        move.setListener(new ButtonListener(){

            // Closes the button strip and toggles pan mode together, and clears expand's pressed
            // state so that button does not stay drawn as held.
            public void actionUp() {
                super.actionUp();
                isExpand = !isExpand;
                allowMove = !allowMove;
                expand.isPressed = false;
                repaint();
            }

        });
        clear.setListener(new ButtonListener(){

            // Clears the algorithm, the board, the move history, the turn and gameOver. The win
            // banner is cleared separately.
            public void actionUp() {
                super.actionUp();
                reset();
                repaint();
                win = 0;
            }

        });
        undo.setListener(new ButtonListener(){

            public void actionUp() {
                super.actionUp();
                undo();
                repaint();
            }

        });
        ok.setListener(new ButtonListener(){

            // Toggles pan mode back off; while it is on, pointerReleased routes every release here
            // and no piece can be placed.
            public void actionUp() {
                allowMove = !allowMove;
                repaint();
                super.actionUp();
            }

        });
    }
    
    private Image loadImage(String path) {
        return ImageLoader.getInstance().loadImage(path);
    }

    /**
     * Converts a cell to pixels by multiplying by the 25-pixel cell size and draws a red X or blue
     * O; for example, cell (2,3) is drawn at (55,75). Any other type draws nothing.
     */
    public void drawCell(int type, int x, int y, Graphics g) {
        int real_x = x * heightCell;
        int real_y = y * widthCell;
        int anchorX = 5, anchorY = 0;
        if (type == Algorithm.ENEMY_TYPE) {
            g.setColor(255, 0, 0);
            g.drawString("X", real_x + anchorX, real_y + anchorY, 0);
        }
        else if (type == Algorithm.ME_TYPE) {
            g.setColor(0, 0, 255);
            g.drawString("O", real_x + anchorX, real_y + anchorY, 0);
        }
    }

    /**
     * Draws ten row lines starting at y=40 and ten column lines starting at x=20, each 25 pixels
     * apart, at fixed screen positions that ignore the board offset.
     */
    public void drawBoard(Graphics g) {
        for(int i = 0; i < 10; i++){
            g.drawImage(imrow, 0, 40 + heightCell * i, 0);
        }
        for(int i = 0; i < 10; i++) {
            g.drawImage(imcol, 20 + widthCell * i, 0, 0);
        }
    }

    /**
     * Layers are drawn back to front: the white background, then the board and its pieces, the pan
     * controls, the button strip, the turn sprites and the win banner, with the back button last
     * so it is always on top.
     */
    public void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 240, 400);

        board.paint(g);
        board.drawValue(g, BoardCaro.getInstance().board, X, O);
        
        if(allowMove) {
            ok.draw(g);
            hand.draw(g);
        }
        
        // draw buttons
        if(isExpand) {
            g.drawImage(imExpand, 5, 400 - imExpand.getHeight() - 1, 0);
            move.draw(g); clear.draw(g); undo.draw(g);
        }
        expand.draw(g);
        
        // draw turn player
        if(gameOver) {
            g.setColor(250, 70, 250);
            g.setFont(Font.getDefaultFont());
        }
        
        yourTurn.paint(g);
        mobileTurn.paint(g);
        
        if(win == 1) {
            g.drawImage(imYouWin, 30, 200, 0);
        } else if(win == 2) {
            g.drawImage(imMobileWin, 30, 200, 0);
        }
        
        btnBack.draw(g);
    }

    
    /**
     * Pans by a fixed 2 pixels per drag event in the direction of the drag relative to the press
     * point, which is not updated while dragging. For example, pressing at x=100 and dragging to
     * x=90 gives stepX = -2, and no movement from the press point still counts as +2.
     */
    protected void pointerDragged(int x, int y) {
        if(allowMove) {
            int stepX = 2;
            if(x - currentX < 0) {
                stepX = -2;
            }
            int stepY = 2;
            if(y - currentY < 0) {
                stepY = -2;
            }
            board.move(stepX, stepY);
            hand.update(x, y);
            repaint();
        }
    }

    /**
     * Saves the press point for pointerDragged, and sends the press only to buttons that are
     * currently drawn, so hidden buttons cannot be armed.
     */
    protected void pointerPressed(int x, int y) {
        currentX = x;
        currentY = y;
        expand.actionDown(x, y);
        btnBack.actionDown(x, y);
        if(allowMove) ok.actionDown(x, y);
        if(isExpand) {
            move.actionDown(x, y); clear.actionDown(x, y); undo.actionDown(x, y);
        }
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        // The back button is checked first so its confirmation works in every mode, including pan
        // mode and after a win.
        if(btnBack.isPressed) {
            btnBack.actionUp(x, y);
            return;
        }
        if(allowMove) {
            ok.actionUp(x, y);
            repaint();
            return;
        }
        if(expand.isPressed || move.isPressed || clear.isPressed || undo.isPressed) {
            expand.actionUp(x, y);
            move.actionUp(x, y);
            clear.actionUp(x, y);
            // Undo is skipped after a win, so the winning position stays on screen until clear
            // resets it.
            if(!gameOver) {
                undo.actionUp(x, y);
            }
            repaint();
            return;
        }
        // While the button strip is open, or once the game is won, a tap on the board places
        // nothing.
        if(isExpand) {
            return;
        }
        if(gameOver) {
            return;
        }
        System.out.println(x + " " + y);
        // the turn only passes when a move was actually recorded
        int moves = current.size();
        if(isTurn) {
            player1Turn(x, y);
            if(current.size() != moves) isTurn = !isTurn;
        }
        else {
            player2Turn(x, y);
            if(current.size() != moves) isTurn = !isTurn;
        }
        repaint();
    }
    
    public void player1Turn(int x, int y) {
        // Maps screen pixels to a cell by adding the size of the board offset and dividing by 25.
        // For example, with the board at x=-130, a tap at x=20 gives (20+130)/25 = 6.
        int real_x = (x + Math.abs(board.x) ) / widthCell;
        int real_y = (y + Math.abs(board.y)) / heightCell;
        System.out.println("Me: " + real_x + " " + real_y);
        // An occupied cell raises the warning and returns before the move is recorded, so
        // pointerReleased sees no new history entry and the same player moves again.
        if (caro.getValue(real_x, real_y) != 0) {
            warning();
            return;
        }
        caro.setValue(real_x, real_y, Algorithm.ENEMY_TYPE);
        al.setCurrentEnemy(real_x, real_y);
        current.addElement(new int[]{real_x, real_y});
        // swap turn
        yourTurn.nextFrame();
        mobileTurn.nextFrame();
        repaint();
        // The win is checked after the piece is recorded and the sprites are swapped. On a win,
        // the button strip is opened so clear is ready to tap, while gameOver blocks any further
        // board taps.
        if (al.win(real_x, real_y, Algorithm.ENEMY_TYPE)) {
            this.gameOver = true;
            this.win = 1;
            this.isExpand = true;
            notifyYouWinGame();
            repaint();
        }
    }
    
    public void player2Turn(int x, int y) {
        // Uses the same pixel-to-cell mapping as player1Turn, with the same occupied-cell check.
        int real_x = (x + Math.abs(board.x) ) / widthCell;
        int real_y = (y + Math.abs(board.y)) / heightCell;
        System.out.println("Me: " + real_x + " " + real_y);
        if (caro.getValue(real_x, real_y) != 0) {
            warning();
            return;
        }
        caro.setValue(real_x, real_y, Algorithm.ME_TYPE);
        al.setCurrentEnemy(real_x, real_y);
        current.addElement(new int[]{real_x, real_y});
        // swap turn
        yourTurn.nextFrame();
        mobileTurn.nextFrame();
        repaint();
        // Mirrors player1Turn for ME_TYPE; a win here sets win to 2, which shows the second
        // player's banner.
        if (al.win(real_x, real_y, Algorithm.ME_TYPE)) {
            this.gameOver = true;
            this.win = 2;
            this.isExpand = true;
            notifyMobileWinGame();
            repaint();
        }
    }
    
    private void notifyMobileWinGame() {
      
    }

    private void notifyYouWinGame() {
        
    }

    /**
     * Shows a one-button alert, and OK returns to this screen with nothing changed.
     */
    private void warning() {
        Alert warning = new Alert("Invalid move");
        warning.addCommand(new Command("OK", Command.OK, 1));
        warning.setCommandListener(new CommandListener(){
            public void commandAction(Command c, Displayable d) {
                game.getDisplay().setCurrent(TwoGameScreen.this);
            }
        });
        game.switchDisplayable(warning, this);
    }
    private void undo() {
        // Undoing with an empty history does nothing, so the turn and the sprites stay unchanged.
        if(current.size() == 0) return;
        System.out.println(current.size());
        int[] last = (int[]) current.lastElement();
        current.removeElementAt(current.size() - 1);
        // Only the board cell is emptied; al, gameOver and win are left as they are. Flipping
        // isTurn and both sprites gives the turn back to the player whose piece was removed.
        caro.setValue(last[0], last[1], 0);
        isTurn = !isTurn;
        yourTurn.nextFrame();
        mobileTurn.nextFrame();
        repaint();
    }
    /**
     * Handles the Exit command added in the constructor, using the same confirm dialog as the back
     * button.
     */
    public void commandAction(Command command, Displayable displayable) {
        Alert warning = new Alert("Are you really quit!");
        warning.addCommand(new Command("OK", Command.OK, 1));
        warning.addCommand(new Command("Cancel", Command.CANCEL, 1));
        warning.setCommandListener(new CommandListener(){
            public void commandAction(Command c, Displayable d) {
                if(c.getLabel().equals("OK")) {
                    game.getDisplay().setCurrent(new MenuGame(game));
                }
                else if(c.getLabel().equals("Cancel")) {
                    game.getDisplay().setCurrent(TwoGameScreen.this);
                }
            }
        });
        game.switchDisplayable(warning, this);
    }
    
    public void reset() {
        this.al.reset();
        this.caro.reset();
        current.removeAllElements();
        isTurn = true;
        // Frames 0 and 1 restore the opposite-frame pairing set up in load(), so the first
        // player's indicator is active again. The board offset is not reset.
        yourTurn.setFrame(0);
        mobileTurn.setFrame(1);
        gameOver = false;
    }
    /**
     * Uses strict bounds, so a point on the sprite's edge is outside. For example, a sprite at x=5
     * that is 40 pixels wide accepts only x values from 6 to 44.
     */
    public boolean inSprite(Sprite s, int x, int y) {
        if(x > s.getX() && x < s.getX() + s.getWidth() && y > s.getY() && y < s.getY() + s.getHeight()) {
            return true;
        }
        return false;
    }
}
