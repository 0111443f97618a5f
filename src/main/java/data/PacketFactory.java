/*
 * Hands out one shared factory that builds an Item from a short id; items and equipment are made
 * alike.
 */
package data;

import model.Item;

/**
 * Makes items and equipment by id.
 */
public final class PacketFactory {
	private static final PacketFactory instance = new PacketFactory();

	public static PacketFactory getInstance() {
		return instance;
	}

	public final Item createItem(short id) {
		return new Item(id);
	}

	public final Item createEquipment(short id) {
		return new Item(id);
	}
}
