package main;

import javax.microedition.lcdui.Graphics;

import sound.SoundManager;
import ui.ScreenView;

/**
 * Gives each frame its graphics, its time, its pacing and its flush, and holds the save store and
 * the view that the screens share.
 */
public final class Controller {
	/** Milliseconds a frame takes at least. */
	private static final int FRAME_TIME = 40;

	public static Controller instance;
	public static GameSettings store = new GameSettings();
	public static FrameTracker tracker = new FrameTracker();

	private final GameCanvas canvas;
	private final Graphics graphics;
	private final ScreenView view = new ScreenView();
	private long frameStart = System.currentTimeMillis();
	private static boolean ended;

	public Controller(GameCanvas canvas, Graphics graphics) {
		this.canvas = canvas;
		this.graphics = graphics;
		instance = this;
	}

	public static Graphics getGraphics() {
		return instance.graphics;
	}

	public final ScreenView getView() {
		return this.view;
	}

	/** Lets the memory of a screen that has just closed be reclaimed. */
	public final void release() {
		System.gc();
	}

	/** Milliseconds since the previous frame. */
	public final long getTime() {
		return tracker.next();
	}

	/** Waits out the rest of the frame. */
	public final void sync() {
		long wait = this.frameStart + FRAME_TIME - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException ignored) {
			}
		}
		this.frameStart = System.currentTimeMillis();
	}

	/** Shows the frame; once the game has quit, the display is no longer its own. */
	public final void flush() {
		if (!ended) {
			this.canvas.flushGraphics();
		}
	}

	public static void quit() {
		ended = true;
		SoundManager.stop();
		store.close();
	}
}
