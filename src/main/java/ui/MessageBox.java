package ui;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A notice in the view; it is finished once confirmed by FIRE, 5 or the left soft key.
 */
public final class MessageBox extends Component {
	private String text = "";
	/** The height of the wrapped text, measured when it is set. */
	private int textHeight;
	private int anchor;
	private boolean finished;

	public MessageBox(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public final void setText(String text) {
		this.text = text;
		this.textHeight = Metrics.wrap(text, this.width - 8).size() * Metrics.lineHeight;
		this.finished = false;
	}

	/** Graphics anchor bits; HCENTER|VCENTER (3) centres the text in the box. */
	public final void setAlign(byte anchor) {
		this.anchor = anchor;
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void update(int elapsed) {
		if (GameCanvas.isKeyPressed(262657)) {
			this.finished = true;
		}
	}

	public final void paint(Graphics g) {
		this.paintBackground(g);
		int lineY = (this.anchor & Graphics.VCENTER) != 0 ? this.y + (this.height - this.textHeight) / 2 : this.y + 4;
		g.setColor(this.textColor);
		GameCanvas.drawWrappedText(g, this.text, this.x + 4, lineY, this.width - 8, Metrics.lineHeight, (this.anchor & Graphics.HCENTER) != 0 ? 1 : 0, true);
	}
}
