package app.sprite;

import javax.microedition.lcdui.Graphics;

/**
 * A layer that plays one animation of a sprite sheet, looping or once, within its area.
 */
public final class SpriteLayer {
	private SpriteSheet sheet;
	private int animation;
	private boolean loop;
	private int step;
	private int time;
	private boolean finished;
	private final int clipX, clipY, clipWidth, clipHeight;

	/**
	 * The animation to play and whether it loops, then three corners of the layer's area: its
	 * origin, its bottom-left and its top-right.
	 */
	public SpriteLayer(byte animation, boolean loop, short originX, short originY, short bottomX, short bottomY, short rightX, short rightY) {
		this.animation = animation;
		this.loop = loop;
		this.clipX = Math.min(originX, bottomX);
		this.clipY = Math.min(originY, rightY);
		this.clipWidth = Math.abs(rightX - originX);
		this.clipHeight = Math.abs(bottomY - originY);
	}

	public final void setSheet(SpriteSheet sheet) {
		this.sheet = sheet;
	}

	public final SpriteSheet getSheet() {
		return this.sheet;
	}

	/** Starts an animation from its first frame. */
	public final void setAnimation(int animation, boolean loop) {
		this.animation = animation;
		this.loop = loop;
		this.step = 0;
		this.time = 0;
		this.finished = false;
	}

	/** Moves the animation on by the frame's time; one played once stops at its last frame. */
	public final void update(int elapsed) {
		int[] frames = this.sheet.animations[this.animation];
		this.time += elapsed;
		while (!this.finished && this.time >= frames[2 * this.step + 1]) {
			this.time -= frames[2 * this.step + 1];
			if (2 * (this.step + 1) < frames.length) {
				++this.step;
			} else if (this.loop) {
				this.step = 0;
			} else {
				this.finished = true;
			}
		}
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void paint(Graphics g, int x, int y) {
		g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
		this.sheet.paint(g, this.sheet.getFrame(this.animation, this.step), x, y);
		g.setClip(0, 0, 320, 240);
	}

	public final void release() {
		this.sheet = null;
	}
}
