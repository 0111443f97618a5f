package app.sprite;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one image, and animations made of them. The .sprite file is whitespace-separated
 * numbers: the frame count, then for each frame its x y width height in the image and the dx dy it
 * is drawn at from the layer's position; the animation count, then for each animation its frame
 * count and, for each of those frames, the frame index and its milliseconds.
 */
public final class SpriteSheet {
	private final Image image;
	private final Frame[] frames;
	/** For each animation: frame index, milliseconds, frame index, milliseconds, ... */
	final int[][] animations;

	private SpriteSheet(Image image, Frame[] frames, int[][] animations) {
		this.image = image;
		this.frames = frames;
		this.animations = animations;
	}

	public static SpriteSheet load(String path, Image image) throws java.io.IOException {
		InputStream in = SpriteSheet.class.getResourceAsStream(path);
		if (in == null) {
			throw new java.io.IOException(path);
		}
		StringBuffer text = new StringBuffer();
		for (int c = in.read(); c >= 0; c = in.read()) {
			text.append((char) c);
		}
		in.close();
		int[] numbers = parse(text.toString());
		int at = 0;
		Frame[] frames = new Frame[numbers[at++]];
		for (int i = 0; i < frames.length; ++i, at += 6) {
			frames[i] = new Frame(numbers[at], numbers[at + 1], numbers[at + 2], numbers[at + 3], numbers[at + 4], numbers[at + 5]);
		}
		int[][] animations = new int[numbers[at++]][];
		for (int i = 0; i < animations.length; ++i) {
			animations[i] = new int[2 * numbers[at++]];
			for (int j = 0; j < animations[i].length; ++j) {
				animations[i][j] = numbers[at++];
			}
		}
		return new SpriteSheet(image, frames, animations);
	}

	private static int[] parse(String text) {
		int[] numbers = new int[text.length()];
		int count = 0;
		int i = 0;
		while (i < text.length()) {
			while (i < text.length() && text.charAt(i) <= ' ') {
				++i;
			}
			int start = i;
			while (i < text.length() && text.charAt(i) > ' ') {
				++i;
			}
			if (i > start) {
				numbers[count++] = Integer.parseInt(text.substring(start, i));
			}
		}
		return numbers;
	}

	/** The frame shown at step of the animation. */
	public final Frame getFrame(int animation, int step) {
		return this.frames[this.animations[animation][2 * step]];
	}

	final void paint(Graphics g, Frame frame, int x, int y) {
		g.drawRegion(this.image, frame.x, frame.y, frame.width, frame.height, 0, x + frame.dx, y + frame.dy, Graphics.TOP | Graphics.LEFT);
	}

	/** A piece of the image and where it is drawn from the layer's position. */
	public static final class Frame {
		final int x, y, width, height, dx, dy;

		Frame(int x, int y, int width, int height, int dx, int dy) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.dx = dx;
			this.dy = dy;
		}

		public final int getMinY() {
			return this.dy;
		}

		public final int getMaxY() {
			return this.dy + this.height;
		}
	}
}
