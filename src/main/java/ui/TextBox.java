package ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text in a box, laid out in lines; '^' starts a new line. Text longer than the box scrolls a
 * line at a time.
 */
public final class TextBox extends Component {
	private static final int SCROLL_FRAMES = 30;

	private String text = "";
	private int marginX, marginY;
	private int columns;
	private int lineHeight;
	private Vector lines = new Vector();
	private int firstLine;
	private int frames;

	public TextBox(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public final void setMargin(int marginX, int marginY) {
		this.marginX = marginX;
		this.marginY = marginY;
	}

	public final void setText(String text) {
		this.text = text;
		this.layout();
	}

	/** Lines are columns grid units wide, lineHeight apart. */
	public final void setLayout(byte columns, int lineHeight) {
		this.columns = columns;
		this.lineHeight = lineHeight;
		this.layout();
	}

	public final void layout() {
		this.lines = Metrics.wrap(this.text, this.columns * Metrics.unit - 2 * this.marginX);
		this.firstLine = 0;
		this.frames = 0;
	}

	private int getShownLines() {
		return this.lineHeight > 0 ? Math.max(1, (this.height - this.marginY) / this.lineHeight) : 1;
	}

	/** One frame: text that does not fit moves on a line now and then, and starts over. */
	public final void update() {
		int hidden = this.lines.size() - this.getShownLines();
		if (hidden > 0 && ++this.frames % SCROLL_FRAMES == 0) {
			this.firstLine = this.firstLine >= hidden ? 0 : this.firstLine + 1;
		}
	}

	public final void update(int elapsed) {
		this.update();
	}

	public final void paint(Graphics g) {
		this.paintBackground(g);
		g.setClip(this.x, this.y, this.width, this.height);
		g.setColor(this.textColor);
		int shown = this.getShownLines();
		for (int i = 0; i < shown && this.firstLine + i < this.lines.size(); ++i) {
			g.drawString((String) this.lines.elementAt(this.firstLine + i), this.x + this.marginX, this.y + this.marginY / 2 + i * this.lineHeight, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, 320, 240);
	}

	public final void release() {
		this.lines = null;
		this.text = null;
	}
}
