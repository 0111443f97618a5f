package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It shows the game canvas and starts its thread once.
 */
public final class MainMidlet extends MIDlet {
	public static MainMidlet instance;
	private GameCanvas canvas;

	public MainMidlet() {
		instance = this;
	}

	protected final void startApp() {
		if (this.canvas == null) {
			this.canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(this.canvas);
			new Thread(this.canvas).start();
		}
	}

	protected final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		this.notifyDestroyed();
	}
}
