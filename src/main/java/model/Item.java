package model;

/**
 * An item or a piece of equipment, known by its id.
 */
public final class Item {
	public final short id;

	public Item(short id) {
		this.id = id;
	}
}
