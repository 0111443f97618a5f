package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.quest.Engine;
import app.screen.SoundPromptScreen;
import app.screen.SplashScreen;
import app.screen.menu.MainMenuScreen;
import ui.Metrics;

/**
 * The full-screen canvas the game runs on. Its thread shows the splash, the sound prompt and the
 * main menu in turn. Key and pointer events are gathered here and handed to one frame at a time
 * by tick().
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
	private static final int LEFT_SOFT_KEY = -6, RIGHT_SOFT_KEY = -7;

	/** Keys pressed since the last tick, one bit a key. */
	private static int keyStates;
	/** Keys the current frame sees as pressed. */
	private static int keyPresses;

	public int touchX, touchY, tapX, tapY, prevTouchX, prevTouchY;
	private int nextTouchX, nextTouchY, nextTapX, nextTapY;

	public Engine engine;
	public final GameClock timer = new GameClock();
	private final Controller context;

	public GameCanvas() {
		super(false);
		this.setFullScreenMode(true);
		this.context = new Controller(this, this.getGraphics());
	}

	public final void run() {
		new SplashScreen(this).show();
		new SoundPromptScreen(this).show();
		new MainMenuScreen(this).show();
	}

	public final Engine getEngine() {
		return this.engine;
	}

	public final Controller getContext() {
		return this.context;
	}

	/** Hands the input gathered since the last frame to this frame. */
	public final synchronized void tick() {
		keyPresses = keyStates;
		keyStates = 0;
		this.prevTouchX = this.touchX;
		this.prevTouchY = this.touchY;
		this.touchX = this.nextTouchX;
		this.touchY = this.nextTouchY;
		this.tapX = this.nextTapX;
		this.tapY = this.nextTapY;
		this.nextTouchX = this.nextTouchY = this.nextTapX = this.nextTapY = 0;
	}

	public final synchronized void clearTouch() {
		this.touchX = this.touchY = this.tapX = this.tapY = this.prevTouchX = this.prevTouchY = 0;
		this.nextTouchX = this.nextTouchY = this.nextTapX = this.nextTapY = 0;
	}

	/** Presses the key of the given bit, as if the player had. */
	public final synchronized void sendCommand(byte command) {
		keyStates |= 1 << command;
	}

	/** -1 asks for any key. */
	public static boolean isKeyPressed(int mask) {
		return (keyPresses & mask) != 0;
	}

	public static void clearKeyStates() {
		keyStates = 0;
	}

	public static void clearKeyPresses() {
		keyPresses = 0;
	}

	protected final synchronized void keyPressed(int keyCode) {
		int bit = -1;
		if (keyCode == LEFT_SOFT_KEY) {
			bit = 0;
		} else if (keyCode == RIGHT_SOFT_KEY) {
			bit = 1;
		} else if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			bit = keyCode - 44;
		} else {
			switch (this.getGameAction(keyCode)) {
			case UP:
				bit = 14;
				break;
			case DOWN:
				bit = 15;
				break;
			case LEFT:
				bit = 16;
				break;
			case RIGHT:
				bit = 17;
				break;
			case FIRE:
				bit = 18;
				break;
			}
		}
		if (bit >= 0) {
			keyStates |= 1 << bit;
		}
	}

	protected final synchronized void pointerPressed(int x, int y) {
		this.nextTapX = x;
		this.nextTapY = y;
		this.pointerDragged(x, y);
	}

	protected final synchronized void pointerDragged(int x, int y) {
		this.nextTouchX = x;
		this.nextTouchY = y;
	}

	/** Draws a loading bar at the given percent and shows it at once. */
	public final void loadProgress(byte percent) {
		Graphics g = Controller.getGraphics();
		g.setClip(0, 0, 320, 240);
		g.setColor(0);
		g.fillRect(0, 0, 320, 240);
		g.setColor(0xffffff);
		g.drawRect(60, 114, 200, 12);
		g.fillRect(62, 116, 196 * percent / 100, 9);
		this.flushGraphics();
	}

	/**
	 * Draws text word-wrapped to the width, a line every lineHeight pixels. Align 1 centres each
	 * line in the width, 0 starts it at x. Without wrap the text stays on one line.
	 */
	public static void drawWrappedText(Graphics g, String text, int x, int y, int width, int lineHeight, int align, boolean wrap) {
		Vector lines = Metrics.wrap(text, wrap ? width : Integer.MAX_VALUE);
		for (int i = 0; i < lines.size(); ++i) {
			String line = (String) lines.elementAt(i);
			int lineX = align == 1 ? x + (width - Metrics.font.stringWidth(line)) / 2 : x;
			g.drawString(line, lineX, y + i * lineHeight, Graphics.TOP | Graphics.LEFT);
		}
	}
}
