package ui;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A message box whose text comes out a character at a time; it is done when all is shown.
 */
public final class Dialog extends Component {
	/** Milliseconds a character takes to come out. */
	private static final int CHAR_TIME = 15;

	private String text = "";
	private int time;

	public Dialog(int x, int y, int width, int height) {
		super(x, y, width, height);
		this.background = 0x202840;
	}

	public final void open(String text) {
		this.text = text;
		this.time = 0;
	}

	public final boolean isDone() {
		return this.time / CHAR_TIME >= this.text.length();
	}

	public final void update(int elapsed) {
		this.time += elapsed;
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, 320, 240);
		this.paintBackground(g);
		g.setColor(this.textColor);
		g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
		int shown = Math.min(this.text.length(), this.time / CHAR_TIME);
		GameCanvas.drawWrappedText(g, this.text.substring(0, shown), this.x + 8, this.y + 8, this.width - 16, Metrics.lineHeight, 1, true);
	}
}
