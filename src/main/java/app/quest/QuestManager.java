package app.quest;

import main.QuestBook;
import model.Player;
import model.Quest;

/**
 * The quests of a game: a chain of main quests and the side quests, of which two can be in hand
 * at once.
 */
public final class QuestManager {
	private static final int SIDE_COLUMN = 2;

	public static final String[] titles = {"Lên đường", "Vào thành", "Gặp Hoàng Đế", "Hái thuốc", "Đưa thư", "Diệt sói"};
	public static final String[] descriptions = {
			"Rời làng, đến gặp trưởng lão ở cổng làng.",
			"Mang thư tiến cử của trưởng lão vào kinh thành.",
			"Vào cung yết kiến Hoàng Đế.",
			"Hái 5 cây thảo dược cho thầy thuốc trong làng.",
			"Đưa thư của chủ quán đến trạm dịch.",
			"Diệt bầy sói ở bìa rừng. Cần cấp 3."};
	private static final boolean[] MAIN = {true, true, true, false, false, false};
	private static final int[] LEVELS = {1, 1, 1, 1, 1, 3};
	private static final int[] EXP = {100, 200, 300, 50, 80, 150};
	private static final long[] GOLD = {500, 1000, 2000, 200, 300, 800};

	private final Player player;
	private final Quest[] quests = new Quest[titles.length];

	public QuestManager(Player player) {
		this.player = player;
		for (int i = 0; i < this.quests.length; ++i) {
			this.quests[i] = new Quest(this, i, MAIN[i], LEVELS[i], EXP[i], GOLD[i]);
		}
	}

	public final Player getPlayer() {
		return this.player;
	}

	public final Quest[] getQuestList() {
		return this.quests;
	}

	/** The first main quest not handed in, or null once the chain is done. */
	public final Quest getActiveQuest() {
		for (int i = 0; i < this.quests.length; ++i) {
			if (this.quests[i].isMain && this.quests[i].isAvailable()) {
				return this.quests[i];
			}
		}
		return null;
	}

	public final boolean canOpen(QuestBook book) {
		return book.holds(this.getActiveQuest());
	}

	/** False when the quest is a side quest and the side-quest column is full. */
	public final boolean acceptQuest(int id) {
		Quest quest = this.quests[id];
		if (!quest.isMain) {
			int inHand = 0;
			for (int i = 0; i < this.quests.length; ++i) {
				if (!this.quests[i].isMain && (this.quests[i].state == Quest.IN_PROGRESS || this.quests[i].state == Quest.DONE)) {
					++inHand;
				}
			}
			if (inHand >= SIDE_COLUMN) {
				return false;
			}
		}
		quest.state = Quest.IN_PROGRESS;
		return true;
	}

	public final void completeMain() {
		this.handIn(this.getActiveQuest());
	}

	public final void completeSub(int id) {
		this.handIn(this.quests[id]);
	}

	private void handIn(Quest quest) {
		quest.state = Quest.HANDED_IN;
		this.player.addExp(quest.exp);
		this.player.addGold(quest.gold);
	}
}
