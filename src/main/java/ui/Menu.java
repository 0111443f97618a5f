package ui;

import javax.microedition.lcdui.Graphics;

import model.Quest;

/**
 * A list of rows, a number of them shown at once. The selected index is the first row shown; it
 * follows the highlighted row, and scrolling moves it.
 */
public final class Menu extends Component {
	private Object[] items = new Object[0];
	private int rows = 1;
	private int selectedIndex;
	private int highlighted;
	private boolean framed;
	private boolean focused = true;
	private boolean visible = true;

	public Menu(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	/** The number of rows shown, the text color, and whether a frame is drawn round the list. */
	public final void setStyle(byte rows, int textColor, boolean framed) {
		this.rows = rows;
		this.textColor = textColor;
		this.framed = framed;
	}

	public final void setRows(byte rows) {
		this.rows = rows;
	}

	/** Strings, or quests shown by their titles. */
	public final void setItems(Object[] items) {
		this.items = items;
		this.scrollTo(this.selectedIndex);
	}

	public final Quest getItem(int index) {
		return index < this.items.length ? (Quest) this.items[index] : null;
	}

	/** The items before the first empty slot (null or ""). */
	public final int getItemCount() {
		int count = 0;
		while (count < this.items.length && this.items[count] != null && !"".equals(this.items[count])) {
			++count;
		}
		return count;
	}

	public final int getVisibleRows() {
		return this.rows;
	}

	public final int getItemHeight() {
		return this.height / this.rows;
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	/** Highlights the row and scrolls it into view. */
	public final void setSelectedIndex(byte index) {
		this.highlighted = index;
		if (index < this.selectedIndex || index >= this.selectedIndex + this.rows) {
			this.scrollTo(index);
		}
	}

	public final void scrollTo(int index) {
		this.selectedIndex = Math.max(0, Math.min(index, this.getItemCount() - this.rows));
	}

	public final void setFocused(boolean focused) {
		this.focused = focused;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void paint(Graphics g) {
		if (!this.visible) {
			return;
		}
		this.paintBackground(g);
		int itemHeight = this.getItemHeight();
		int gap = (itemHeight - g.getFont().getHeight()) / 2;
		for (int row = 0; row < this.rows && this.selectedIndex + row < this.getItemCount(); ++row) {
			int index = this.selectedIndex + row;
			int rowY = this.y + row * itemHeight;
			if (this.focused && index == this.highlighted) {
				g.setColor(0x3c6e9b);
				g.fillRect(this.x, rowY - gap, this.width, itemHeight);
			}
			g.setColor(this.textColor);
			g.drawString(this.items[index].toString(), this.x + this.width / 2, rowY, Graphics.TOP | Graphics.HCENTER);
		}
		if (this.framed) {
			g.setColor(this.textColor);
			g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
		}
	}

	public final void release() {
		this.items = null;
	}
}
