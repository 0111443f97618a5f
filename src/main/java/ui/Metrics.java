package ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The font and the sizes the layout is measured in.
 */
public final class Metrics {
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final byte lineHeight = (byte) font.getHeight();
	/** The width of a full-width character. */
	public static final int charWidth = font.getHeight();
	/** The layout grid: half a full-width character. */
	public static final int unit = charWidth / 2;

	/** Draws text in color, outlined by one pixel of outline, at the anchor. */
	public static void drawText(Graphics g, String text, int outline, int color, int x, int y, int anchor) {
		g.setFont(font);
		g.setColor(outline);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/** Breaks text into lines no wider than width, at spaces where it can; '^' starts a new line. */
	public static Vector wrap(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('^', start);
			if (end < 0) {
				end = text.length();
			}
			String rest = text.substring(start, end);
			while (rest.length() > 1 && font.stringWidth(rest) > width) {
				int cut = rest.length() - 1;
				while (cut > 1 && font.substringWidth(rest, 0, cut) > width) {
					--cut;
				}
				int space = rest.lastIndexOf(' ', cut);
				if (space > 0) {
					cut = space;
				}
				lines.addElement(rest.substring(0, cut));
				rest = rest.substring(cut).trim();
			}
			lines.addElement(rest);
			start = end + 1;
		}
		return lines;
	}
}
