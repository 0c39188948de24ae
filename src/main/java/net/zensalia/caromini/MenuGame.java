/*
 * Main menu canvas. It paints a background, a toggle sprite and a back button, and while the
 * toggle is on it also paints a panel of four buttons. Touch presses go to each button's
 * actionDown and releases go to actionUp, and each button's listener then acts. The four panel
 * buttons only receive events while isMenu is true. The constructor has to run load, then
 * loadButton, then setListener, because buttons need their images and listeners need their
 * buttons.
 */
package net.zensalia.caromini;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class MenuGame extends GameCanvas implements CommandListener {

	/**
	 * Each Up/Down pair gives one Button its released and pressed images; all are filled in by
	 * load().
	 */
	private Image imBg, imPanel, imMenIn, imOneUp, imOneDown, imTwoUp,
			imTwoDown, imHelpUp, imHelpDown, imInforUp, imInforDown;
	private Button oneplayer, twoplayer, help, infor;
	private MySprite menu;
	private CaroMini mid;
	/**
	 * Whether the four-button panel is shown; tapping the menu sprite flips it.
	 */
	private boolean isMenu = false;
	/**
	 * The only command added here, so commandAction exits on any command without checking which
	 * one came.
	 */
	Command back;

	Image imback1, imback2;
	Button btnBack;

	public MenuGame(CaroMini mid) {
		super(true);
		setFullScreenMode(true);
		this.mid = mid;
		try {
			back = new Command("back", Command.BACK, 0);
			addCommand(back);
			this.setCommandListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		load();

		loadButton();
		setListener();

	}

	private void load() {
		imBg = loadImage("/bgmenu.png");
		imPanel = loadImage("/panel.png");
		imMenIn = loadImage("/menu.png");
		imOneUp = loadImage("/oneplayerup.png");
		imOneDown = loadImage("/oneplayerdown.png");
		imTwoUp = loadImage("/twoplayerup.png");
		imTwoDown = loadImage("/twoplayerdown.png");
		imHelpUp = loadImage("/helpup.png");
		imHelpDown = loadImage("/helpdown.png");
		imInforUp = loadImage("/inforup.png");
		imInforDown = loadImage("/infordown.png");
		
		try {
			setCommandListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		imback1 = loadImage("/back1.png");
		imback2 = loadImage("/back2.png");
		// The back button sits at (198, 358), and releasing it closes the whole MIDlet rather than
		// going to another screen.
		btnBack = new Button(imback1, imback2, 198, 358);
		btnBack.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();
				mid.exitMIDlet();
			}
		});

	}
	public Image loadImage(String path) {
		return ImageLoader.getInstance().loadImage(path);
	}

	private void loadButton() {
		// The menu image holds two frames side by side (2 columns, 1 row), and each tap on it
		// moves to the other frame.
		menu = new MySprite(imMenIn, 2, 1, 197, 290);
		oneplayer = new Button(imOneUp, imOneDown, 8, 290);
		twoplayer = new Button(imTwoUp, imTwoDown, 52, 290);
		help = new Button(imHelpUp, imHelpDown, 117, 290);
		infor = new Button(imInforUp, imInforDown, 159, 290);

	}

	private void setListener() {
		oneplayer.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();
				mid.getDisplay().setCurrent(new OneGameScreen(mid));

			}
		});
		twoplayer.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();
				System.out.println("AAAAA");
				mid.getDisplay().setCurrent(new TwoGameScreen(mid));

			}
		});
		help.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();
				Alert alert = new Alert("How to play",
						"Caro Easy is easy mode of Caro Game. "
								+ "You can play with mobile or your friends.\n"
								+ "Having Fun.", null, AlertType.INFO);
				alert.addCommand(new Command("OK", Command.OK, 0));
				// Passing this canvas as the next displayable brings the menu back after the alert
				// is dismissed.
				mid.getDisplay().setCurrent(alert, MenuGame.this);
			}
		});
		infor.setListener(new ButtonListener() {
			public void actionUp() {
				super.actionUp();
				
				showAbout();
			}
		});

	}

	public void paint(Graphics g) {
		// Paint order sets layering: background first, then the panel and its buttons, then the
		// menu sprite and back button on top.
		g.drawImage(imBg, 0, 0, Graphics.LEFT | Graphics.TOP);
		if (isMenu)

		{
			g.drawImage(imPanel, 0, 287, Graphics.TOP | Graphics.LEFT);
			oneplayer.draw(g);
			twoplayer.draw(g);
			help.draw(g);
			infor.draw(g);
		}
		menu.paint(g);
		btnBack.draw(g);
	}

	protected void pointerPressed(int x, int y) {

		// The back button sees every press, so it can be armed even while the panel is hidden.
		btnBack.actionDown(x,y);
		
		// A tap on the sprite only toggles the panel and returns early, so the same press cannot
		// also arm a panel button under it.
		if (inSprite(menu, x, y)) {

			menu.nextFrame();
			isMenu = !isMenu;
			repaint();
			return;
		}
		if (isMenu) {
			oneplayer.actionDown(x, y);
			twoplayer.actionDown(x, y);
			help.actionDown(x, y);
			infor.actionDown(x, y);

		}
		repaint();
	}

	

	public void showAbout() {
		Alert dialog = new Alert("About",
				"Development by devteam.\n"
						+ "https://social.example/studiopage\n"
						+ "Email:contact@studio.example\n@Copyright of Example team",
				null, AlertType.INFO);
		dialog.addCommand(new Command("OK", Command.OK, 1));
		mid.switchDisplayable(dialog, this);
	}

	protected void pointerReleased(int x, int y) {
		
		// An armed back button takes the release on its own, and the panel buttons get nothing
		// from it.
		if(btnBack.isPressed){
			btnBack.actionUp(x,y);
			return;
		}
		
		if (isMenu) {
			oneplayer.actionUp(x, y);
			twoplayer.actionUp(x, y);
			help.actionUp(x, y);
			infor.actionUp(x, y);
		}
		repaint();
	}

	public void commandAction(Command cmd, Displayable displayable) {
	
			mid.exitMIDlet();
		
	}

	/**
	 * Bounds are strict, so edge pixels miss: for a sprite at x=197, a tap at x=197 returns false
	 * and a tap at x=198 returns true.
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
