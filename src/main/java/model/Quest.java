package model;

import app.quest.QuestManager;

/**
 * A quest: main quests form a chain, side quests stand alone.
 */
public final class Quest {
	public static final byte OPEN = 0, IN_PROGRESS = 1, DONE = 2, HANDED_IN = 3;

	private final QuestManager manager;
	private final int id;
	public final boolean isMain;
	private final int level;
	public final int exp;
	public final long gold;
	/** OPEN, IN_PROGRESS, DONE or HANDED_IN. */
	public byte state = OPEN;

	public Quest(QuestManager manager, int id, boolean isMain, int level, int exp, long gold) {
		this.manager = manager;
		this.id = id;
		this.isMain = isMain;
		this.level = level;
		this.exp = exp;
		this.gold = gold;
	}

	public final int getId() {
		return this.id;
	}

	/** 0 can be accepted, 1 is in progress, 2 is done and can be handed in. */
	public final byte getType() {
		return this.state;
	}

	public final boolean isAvailable() {
		return this.state != HANDED_IN;
	}

	/** Below the quest's level, or a main quest that the chain has not reached yet. */
	public final boolean isLocked() {
		return this.manager.getPlayer().level < this.level
				|| (this.isMain && this.manager.getActiveQuest() != this);
	}

	public final String getTitle() {
		return QuestManager.titles[this.id];
	}

	public final String getDescription() {
		return QuestManager.descriptions[this.id];
	}

	/** A menu row shows the title. */
	public final String toString() {
		return this.getTitle();
	}
}
