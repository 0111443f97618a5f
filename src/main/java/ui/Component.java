package ui;

import javax.microedition.lcdui.Graphics;

/**
 * What the screens add to the view: a box that is updated by the frame's time and painted.
 */
public abstract class Component {
	protected int x, y, width, height;
	public int textColor = 0xffffff;
	/** -1 leaves the box unfilled. */
	protected int background = -1;

	public Component(int x, int y, int width, int height) {
		this.setBounds(x, y, width, height);
	}

	public final void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setBackground(int color) {
		this.background = color;
	}

	public final void setTextColor(int color) {
		this.textColor = color;
	}

	public void update(int elapsed) {
	}

	public abstract void paint(Graphics g);

	protected final void paintBackground(Graphics g) {
		if (this.background >= 0) {
			g.setColor(this.background);
			g.fillRect(this.x, this.y, this.width, this.height);
		}
	}

	public void release() {
	}
}
