package main;

import java.util.Vector;

import app.quest.QuestManager;
import model.Quest;

/**
 * A book of quests that the quest screen opens: the main quests or the side quests.
 */
public final class QuestBook {
	private final boolean main;
	private Quest[] quests = new Quest[0];

	public QuestBook(boolean main) {
		this.main = main;
	}

	/**
	 * Takes the book's quests from the manager. Opening the book again reports the errands of its
	 * quests in progress: they are done.
	 */
	public final void attach(QuestManager manager) {
		this.quests = this.select(manager.getQuestList(), false);
		for (int i = 0; i < this.quests.length; ++i) {
			if (this.quests[i].state == Quest.IN_PROGRESS) {
				this.quests[i].state = Quest.DONE;
			}
		}
	}

	public final boolean holds(Quest quest) {
		return quest != null && quest.isMain == this.main;
	}

	/** The main quests not handed in, so the list starts at the active one. */
	public final Quest[] getMainQuests() {
		return this.main ? this.select(this.quests, true) : new Quest[0];
	}

	public final Quest[] getSubQuests() {
		return this.main ? new Quest[0] : this.quests;
	}

	private Quest[] select(Quest[] from, boolean availableOnly) {
		Vector list = new Vector();
		for (int i = 0; i < from.length; ++i) {
			if (this.holds(from[i]) && (!availableOnly || from[i].isAvailable())) {
				list.addElement(from[i]);
			}
		}
		Quest[] selected = new Quest[list.size()];
		list.copyInto(selected);
		return selected;
	}
}
