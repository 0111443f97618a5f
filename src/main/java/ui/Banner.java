package ui;

import javax.microedition.lcdui.Graphics;

/**
 * A band of color across the screen, edged in another.
 */
public final class Banner extends Component {
	private final int edge;

	public Banner(int x, int y, int width, int height, int color, int edge) {
		super(x, y, width, height);
		this.background = color;
		this.edge = edge;
	}

	public final void paint(Graphics g) {
		this.paintBackground(g);
		g.setColor(this.edge);
		g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
	}
}
