package ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The components on the screen, painted in the order they were added.
 */
public final class ScreenView {
	private final Vector components = new Vector();

	public final void add(Component component) {
		if (!this.components.contains(component)) {
			this.components.addElement(component);
		}
	}

	public final void remove(Component component) {
		this.components.removeElement(component);
	}

	public final void draw(Graphics g) {
		for (int i = 0; i < this.components.size(); ++i) {
			((Component) this.components.elementAt(i)).paint(g);
		}
	}

	/** Updates the components by the frame's time. */
	public final void update(int elapsed) {
		for (int i = 0; i < this.components.size(); ++i) {
			((Component) this.components.elementAt(i)).update(elapsed);
		}
	}
}
