/*
 * Touch-driven single-player game canvas. A press records the start point and arms any visible
 * buttons, and a drag scrolls the board while move mode is on. A release either fires the armed
 * buttons or turns the screen point into a board cell. After a legal player move that does not
 * win, the turn is handed to a MobileTurnTask on the timer. Fields such as al, current, isTurn,
 * win, gameOver, isExpand and the turn sprites are package-visible because that task reads and
 * writes them.
 */
package net.zensalia.caromini;

import java.util.Timer;
import java.util.TimerTask;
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

/**
 * Single-player canvas. The player writes ENEMY_TYPE into the shared BoardCaro, and Algorithm
 * answers through a MobileTurnTask.
 */
public class OneGameScreen extends GameCanvas implements CommandListener {

	private BoardCaro caro;
	private int widthCell = 25;
	private int heightCell = 25;
	boolean gameOver = false;
	Algorithm al;
	private CaroMini game;
	Image X, O, imExpandUp, imExpandDown, imMoveUp, imMoveDown, imClearUp,
			imClearDown, imUndoUp, imUndoDown, imExpand, imrow, imcol, imOkUp,
			imOkDown, imHand, imYourTurn, imMobileTurn, imYouWin, imMobileWin;
	MySprite yourTurn, mobileTurn;

	Button expand, move, clear, undo, ok;
	boolean isExpand = false;
	boolean allowMove = false;
	/**
	 * Coordinates where the latest press started; pointerDragged compares against them to pick a
	 * scroll direction.
	 */
	int count = 0;
	Board board;
	int currentX, currentY;
	Hand hand;
	int curX, curY;
	/**
	 * True while the player may place a mark; set false before the computer's move is scheduled
	 * and set back to true by MobileTurnTask.
	 */
	boolean isTurn = true;
	
	/**
	 * Result banner selector: 0 shows nothing, 1 shows the player-win image, 2 shows the
	 * mobile-win image.
	 */
	int win=0;
	

	/**
	 * Moves in play order as int[]{x, y}, with player and computer moves interleaved; undo() pops
	 * them two at a time.
	 */
	Vector current = new Vector();
	public static final int START=1;
	public static final int WARNING=2;
	public static final int WINGAME=3;
	public static final int LOSEGAME=4;
	
	Image imback1, imback2;
	Button btnBack;


	public OneGameScreen(CaroMini g) {
		super(true);
		setFullScreenMode(true);
		game = g;
		caro = BoardCaro.getInstance();
		// The board is a shared singleton, so each new screen clears whatever the previous game
		// left in it.
		caro.reset();
		al = new Algorithm();

		try {
			this.setCommandListener(this);
			addCommand(new Command("Exit", Command.BACK, 1));
		} catch (Exception e) {

			e.printStackTrace();
		}
		load();
		// Built after load() because it needs imrow and imcol; it starts scrolled by -130, -50.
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
		imYourTurn = loadImage("/yourturn.png");
		imMobileTurn = loadImage("/mobileturn.png");
		imOkUp = loadImage("/ok1.png");
		imOkDown = loadImage("/ok2.png");
		imHand = loadImage("/hand.png");
		imExpandUp = loadImage("/expandup.png");
		imExpandDown = loadImage("/expanddown.png");
		imYouWin = loadImage("/youwin.png");
		imMobileWin = loadImage("/mobilewin.png");
		expand = new Button(imExpandUp, imExpandDown, 0, 365);
		move = new Button(imMoveUp, imMoveDown, 42, 370);
		clear = new Button(imClearUp, imClearDown, 77, 370);
		undo = new Button(imUndoUp, imUndoDown, 112, 370);
		ok =new Button(imOkUp, imOkDown, 95, 358);
		hand = new Hand(imHand);
		hand.update(120, 160);
		yourTurn = new MySprite(imYourTurn, 2, 1, 5, 5);
		mobileTurn = new MySprite(imMobileTurn, 2, 1, 130, 15);

		setListener();
		// Leaves the indicators showing the player's turn, which matches the frames reset() sets
		// (yourTurn 0, mobileTurn 1).
		mobileTurn.nextFrame();
	
		
		imback1 = loadImage("/back1.png");
		imback2 = loadImage("/back2.png");
		btnBack = new Button(imback1, imback2, 198, 358);
		btnBack.setListener(new ButtonListener() {

			public void actionUp() {
				super.actionUp();
			final Alert warning = new Alert("Exit game");
			warning.setString("Are you really quit!");
			warning
					.addCommand(new Command("OK",
							Command.OK, 1));
			warning.addCommand(new Command("Cancel", Command.CANCEL,
					1));
			warning.setCommandListener(new CommandListener() {
				public void commandAction(Command command,
						Displayable displayable) {
					if (command.getLabel().equals("OK")) {
						// Stops the computer's timer before leaving, so a pending move cannot run
						// against a screen that is no longer shown.
						timer.cancel();
						game.getDisplay().setCurrent(
								new MenuGame(game));
					} else if (command.getLabel()
							.equals("Cancel")) {
						game.getDisplay().setCurrent(
								OneGameScreen.this);
					}
				}
			});
			
			game.switchDisplayable(warning, OneGameScreen.this);
			}
			
		});
		
	}

	private void setListener() {

		expand.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();
				isExpand = !isExpand;

				repaint();
			}
		});
		move.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();
				// Move mode closes the tool panel and switches dragging on; clearing
				// expand.isPressed stops the expand button from staying drawn as pressed.
				isExpand = !isExpand;
				allowMove = !allowMove;
				expand.isPressed = false;

				repaint();
			}
		});
		clear.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();

				reset();
				repaint();
				// reset() leaves win alone, so it is cleared here to remove the result banner.
				win=0;
			}
		});

		undo.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();
				undo();
				repaint();

			}
		});
		ok.setListener(new ButtonListener() {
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
	 * Cells are 25 px squares with the letter drawn 5 px in: for example, cell (2, 3) gives the
	 * text point (55, 75).
	 */
	public void drawCell(int type, int x, int y, Graphics g) {

		int real_x = x * heightCell;
		int real_y = y * widthCell;
		int anchorX = 5;
		int anchorY = 0;

		if (type == Algorithm.ENEMY_TYPE) {
			g.setColor(255, 0, 0);
			g.drawString("X", real_x + anchorX, real_y + anchorY, 0);

		} else if (type == Algorithm.ME_TYPE) {
			g.setColor(0, 0, 255);
			g.drawString("O", real_x + anchorX, real_y + anchorY, 0);

		}

	}

	/**
	 * Draws ten row images from y=40 and ten column images from x=20, spaced one cell (25 px)
	 * apart.
	 */
	public void drawBoard(Graphics g) {
		// horizonal
		for (int i = 0; i < 10; i++) {
			int y_horizon = 40 + i * heightCell;
			g.drawImage(imrow, 0, y_horizon, 0);
		}
		// vertical
		for (int j = 0; j < 10; j++) {
			int x_vertical = 20 + j * widthCell;

			g.drawImage(imcol, x_vertical, 0, 0);

		}
	}

	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		// Clears a fixed 240 by 400 area before drawing the board and its marks.
		g.fillRect(0, 0, 240, 400);
		board.paint(g);
		board.drawValue(g, BoardCaro.getInstance().board, X, O);
		if (allowMove) {
			ok.draw(g);
			hand.draw(g);
		}
		if (isExpand) {
			g.drawImage(imExpand, 5, 400 - imExpand.getHeight() - 1, 0);
			move.draw(g);
			clear.draw(g);
			undo.draw(g);

		}
		expand.draw(g);
		if (gameOver) {
			g.setColor(250, 70, 250);
			g.setFont(Font.getDefaultFont());
		}
		yourTurn.paint(g);
		mobileTurn.paint(g);
		if(win==1){
			g.drawImage(imYouWin, 30, 200, 0);
		}else if(win==2){
			g.drawImage(imMobileWin, 5, 200,0);
		}
		btnBack.draw(g);
	
		
	}
	/**
	 * The board always moves by a fixed 2 px, in the direction of the pointer relative to the
	 * press point rather than by the drag distance. For example, a press at (100, 100) dragged to
	 * (150, 90) gives dx=2 and dy=-2.
	 */
	protected void pointerDragged(int x, int y) {
		if (allowMove) {
			int dx, dy;
			if (x - currentX < 0)
				dx = -2;
			else
				dx = 2;
			if (y - currentY < 0)
				dy = -2;
			else
				dy = 2;
			board.move(dx, dy);
			hand.update(x, y);
			repaint();
		}
	}

	protected void pointerPressed(int x, int y) {
		currentX = x;
		currentY = y;
		expand.actionDown(x, y);
		btnBack.actionDown(x,y);
		if (allowMove) {
		  ok.actionDown(x, y);
		  }
		
		if (isExpand) {
			move.actionDown(x, y);
			clear.actionDown(x, y);
			undo.actionDown(x, y);

		}
		repaint();
	}

	protected void pointerReleased(int x, int y) {
		
		// An armed back button takes this release alone.
		if(btnBack.isPressed){
			btnBack.actionUp(x,y);
			return ;
		}
		
		// While move mode is on, only the OK button gets releases, so taps on the board place
		// nothing.
		if (allowMove) {
			ok.actionUp(x, y);
			repaint();
		} else if (expand.isPressed || move.isPressed || clear.isPressed
				|| undo.isPressed) {
			expand.actionUp(x, y);
			move.actionUp(x, y);
			clear.actionUp(x, y);
			// After a game ends, undo is ignored, while clear can still start a new game.
			if(gameOver==false){
				undo.actionUp(x, y);
			}

			repaint();

		} else if (isExpand || gameOver)
			return;
		else {
			System.out.println(x + " " + y);
			if (isTurn == true) {
				/*
				 * Get value of position x,y with current board.
				 */
				int real_x = (x + Math.abs(board.x)) / widthCell;
				// Adds the board's scroll amount back before dividing by the cell size. With the
				// starting offset of -130, a tap at x=20 gives (20+130)/25 = 6. Math.abs reads the
				// offset as a scroll amount, which fits offsets at or below zero, such as the
				// starting ones.
				int real_y = (y + Math.abs(board.y)) / heightCell;
				System.out.println("Me: " + real_x + " " + real_y);
				int value = caro.getValue(real_x, real_y);
				// A nonzero value means the cell is taken; the player is warned and keeps the
				// turn.
				if (value != 0) {
					warning();
					return;
				}
				caro.setValue(real_x, real_y, Algorithm.ENEMY_TYPE);
				al.setCurrentEnemy(real_x, real_y);
				current.addElement(new int[] { real_x, real_y });
				
				yourTurn.nextFrame();
				mobileTurn.nextFrame();
				repaint();
				// The win is checked before the turn is handed over, so no computer move is
				// scheduled once the player has won.
				if (al.isEnemyWin()) {
					gameOver = true;
					win=1;
					isExpand=true;
					notifyYouWinGame();
					repaint();
					return;
				} else {
					isTurn = false;
					mobileTurn();
				}

			}

			repaint();

		}
	}

	final void notifyMobileWinGame() {
	}

	private void notifyYouWinGame() {
	}

	private void warning() {
		Alert warning = new Alert("Invalid move");
		warning.addCommand(new Command("OK", Command.OK, 1));
		warning.setCommandListener(new CommandListener() {
			public void commandAction(Command cmd, Displayable displayable) {
				game.getDisplay().setCurrent(OneGameScreen.this);
			}
		});
		game.switchDisplayable(warning, OneGameScreen.this);

	}

	/**
	 * Removes the two latest entries of current, normally the computer's reply and the player's
	 * move before it, and empties both cells on the board. An empty history does nothing.
	 */
	private void undo() {
		if (current.size() == 0)
			return;
		System.out.println(current.size());
		// Get last move.
		int[] posX_Y = (int[]) current.lastElement();
		// remove last move.
		current.removeElementAt(current.size() - 1);

		System.out.println(current.size() + "  " + posX_Y[0] + "|"
				+ posX_Y[1]);
		// get previous move.
		int[] prevX_Y = (int[]) current.lastElement();
		// remove previous move.
		current.removeElementAt(current.size() - 1);

		System.out.println(current.size() + "  " + prevX_Y[0] + "|" + prevX_Y[1]);

		caro.setValue(posX_Y[0], posX_Y[1], 0);
		caro.setValue(prevX_Y[0], prevX_Y[1], 0);
		repaint();

	}

	/**
	 * One timer per screen runs computer moves off the UI thread; it is cancelled when the player
	 * confirms leaving.
	 */
	private Timer timer = new Timer();

	public void mobileTurn() {
		TimerTask tt = new MobileTurnTask(this);
		// The 1 ms delay runs the computer's search on the timer thread, so pointerReleased
		// returns and the player's mark can be painted first.
		timer.schedule(tt, 1);
	}

	/**
	 * Handles the Exit command with a confirmation alert: OK stops the timer and opens a fresh
	 * menu, and Cancel comes back to this screen.
	 */
	public void commandAction(Command cmd, Displayable displayable) {

		final Alert warning = new Alert("Are you really quit!");
		warning.addCommand(new Command("OK", Command.OK, 1));
		warning.addCommand(new Command("Cancel", Command.CANCEL, 1));
		warning.setCommandListener(new CommandListener() {
			public void commandAction(Command command, Displayable displayable) {
				if (command.getLabel().equals("OK")) {
					timer.cancel();
					game.getDisplay().setCurrent(new MenuGame(game));
				} else if (command.getLabel().equals("Cancel")) {
					game.getDisplay().setCurrent(OneGameScreen.this);
				}
			}
		});
		game.switchDisplayable(warning, OneGameScreen.this);
	}

	/**
	 * Clears the algorithm, the shared board and the move history, and resets the turn indicators
	 * and gameOver; win and isTurn are left as they are.
	 */
	public void reset() {
		al.reset();
		caro.reset();
		current.removeAllElements();
		yourTurn.setFrame(0);
		mobileTurn.setFrame(1);
		gameOver = false;

	}

	/**
	 * Uses the same strict bounds as the menu's test, so pixels on the sprite's edge count as
	 * outside.
	 */
	public boolean inSprite(Sprite s, int x, int y) {
		if (x > s.getX() && x < s.getX() + s.getWidth()
				&& y > s.getY() && y < s.getY() + s.getHeight()) {
			return true;
		} else {
			return false;
		}
	}

}
