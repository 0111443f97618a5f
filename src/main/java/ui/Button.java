/*
 * Draws one string with Metrics.drawText, anchored in its box by the Graphics bits given to
 * setAlign.
 */
package ui;

import javax.microedition.lcdui.Graphics;

/**
 * A label: outlined text placed in its box by Graphics anchor bits.
 */
public final class Button extends Component {
	private String text = "";
	private int anchor = Graphics.TOP | Graphics.LEFT;

	public Button(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setAlign(int horizontal, int vertical) {
		this.anchor = horizontal | vertical;
	}

	public final void paint(Graphics g) {
		// The horizontal anchor picks x: the box's centre for HCENTER, its right edge for RIGHT,
		// otherwise its left edge. y is always the box's top.
		int textX = (this.anchor & Graphics.HCENTER) != 0 ? this.x + this.width / 2 : (this.anchor & Graphics.RIGHT) != 0 ? this.x + this.width : this.x;
		Metrics.drawText(g, this.text, 0, this.textColor, textX, this.y, this.anchor);
	}
}
