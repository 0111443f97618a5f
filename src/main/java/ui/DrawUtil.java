package ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.gfx.text.font.label.QuestTab;

/**
 * Drawings shared by the screens: the soft-key bar, panels, and the parts of the quest screen.
 */
public final class DrawUtil {
	private static final int PANEL_COLOR = 0x202840, EDGE_COLOR = 0xc8b478, HIGHLIGHT_COLOR = 0x3c6e9b;
	/** Frames a highlight stays lit, then as many dark. */
	private static final int BLINK_FRAMES = 10;

	/** The face of a soft-key button. */
	public static Image borderImage;
	private static int blink;

	/** Loads the UI art. */
	public static void init() {
		try {
			borderImage = Image.createImage("/GameUIRes/fm/button.png");
		} catch (Exception e) {
			borderImage = null;
		}
	}

	/**
	 * The soft-key bar along y, its bottom edge, from x over width: a 40x20 button at each end,
	 * where the left and right soft-key touch boxes are.
	 */
	public static void drawBorder(Graphics g, int x, int y, int width, Image button) {
		g.setClip(0, 0, 320, 240);
		g.setColor(0x101010);
		g.fillRect(x, y - 20, width, 20);
		drawButton(g, x, y - 20, button);
		drawButton(g, x + width - 40, y - 20, button);
	}

	private static void drawButton(Graphics g, int x, int y, Image button) {
		g.setColor(PANEL_COLOR);
		g.fillRect(x, y, 40, 20);
		if (button != null) {
			g.drawImage(button, x, y, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(EDGE_COLOR);
		g.drawRect(x, y, 39, 19);
	}

	/** A panel width wide from (x, y), as tall as a confirm needs. */
	public static void drawPanel(Graphics g, int x, int y, int width) {
		g.setClip(0, 0, 320, 240);
		g.setColor(PANEL_COLOR);
		g.fillRect(x, y, width, 110);
		g.setColor(EDGE_COLOR);
		g.drawRect(x, y, width - 1, 109);
	}

	public static QuestTab createTab(String text) {
		return new QuestTab(text);
	}

	/** The quest screen's backdrop and its frame. */
	public static void drawBackground(Graphics g) {
		g.setClip(0, 0, 320, 240);
		g.setColor(0);
		g.fillRect(0, 0, 320, 240);
		g.setColor(PANEL_COLOR);
		g.fillRect(72, 46, 176, 166);
		g.setColor(EDGE_COLOR);
		g.drawRect(72, 46, 175, 165);
	}

	/** A tab header, 14 pixels tall; the selected one is lit. */
	public static void drawTab(Graphics g, byte style, byte state, int width, int x, int y, boolean selected, QuestTab tab, int anchor) {
		g.setColor(selected ? HIGHLIGHT_COLOR : PANEL_COLOR);
		g.fillRect(x, y, width, 14);
		g.setColor(EDGE_COLOR);
		g.drawRect(x, y, width - 1, 13);
		g.setColor(0xffffff);
		g.drawString(tab.text, x + width / 2, y, Graphics.TOP | anchor);
	}

	/** A scroll mark: where index stands among count, along a track height tall. */
	public static void drawSelection(Graphics g, int x, int y, int height, int index, int count) {
		g.setColor(EDGE_COLOR);
		g.drawLine(x, y, x, y + height);
		if (count > 0) {
			g.fillRect(x - 2, y + (height - 6) * index / Math.max(1, count - 1), 5, 6);
		}
	}

	/** A title with its state on the line below; selected, its highlight blinks. */
	public static void drawInfo(Graphics g, byte style, byte state, int width, int x, int y, boolean selected, String title, String stateText, int color) {
		if (selected && blink++ % (2 * BLINK_FRAMES) < BLINK_FRAMES) {
			g.setColor(HIGHLIGHT_COLOR);
			g.fillRect(x, y, width, 2 * Metrics.lineHeight + 4);
		}
		g.setColor(color);
		g.drawString(title, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(stateText, x + width - 2, y + 2 + Metrics.lineHeight, Graphics.TOP | Graphics.RIGHT);
	}

	/** Starts the highlight's blink over, lit. */
	public static void resetDraw() {
		blink = 0;
	}
}
