package model;

import java.util.Vector;

import app.screen.SmsPurchaseScreen;

/**
 * The player: level, experience, gold, skill points, items and the equipment inventory.
 */
public final class Player {
	public int level = 1;
	/** Experience gained within the current level. */
	public int exp;
	public long gold;
	public int skillPoints;
	public final Vector items = new Vector();
	private final Vector inventory = new Vector();

	public final void addItem(Item item, int count) {
		for (int i = 0; i < count; ++i) {
			this.items.addElement(item);
		}
	}

	public final void addGold(long amount) {
		this.gold += amount;
	}

	/** Doubled once the shop's double experience is bought. */
	public final void addExp(int amount) {
		this.exp += SmsPurchaseScreen.bonusUnlocked ? amount * 2 : amount;
		while (this.exp >= this.level * 100) {
			this.exp -= this.level * 100;
			++this.level;
		}
	}

	/** The experience still needed to reach the next level. */
	public final int getExpToNextLevel() {
		return this.level * 100 - this.exp;
	}

	public final void addSkillPoints(int points) {
		this.skillPoints += points;
	}

	public final Vector getInventory() {
		return this.inventory;
	}
}
