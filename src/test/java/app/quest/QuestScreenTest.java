/*
 * Drives the quest books in the in-game menu. Each test begins with a fresh game in @Before and
 * ends it through game over in @After, and it keeps the engine's player and quest list so it can
 * check them. openBook picks book 0 or 1 from the menu, and act selects a row, asks to act on it
 * and answers yes. The tests follow quests through OPEN, IN_PROGRESS, DONE and HANDED_IN, along
 * with level, gold and locks.
 */
package app.quest;

import static app.screen.menu.MenuDriver.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import model.Player;
import model.Quest;

public class QuestScreenTest {
	private Player player;
	private Quest[] quests;

	@BeforeClass
	public static void openMenu() {
		start();
	}

	@Before
	public void newGame() {
		Engine engine = GameDriver.newGame();
		this.player = engine.getPlayer();
		this.quests = engine.getQuestManager().getQuestList();
	}

	@After
	public void leaveGame() {
		GameDriver.leave();
	}

	/** Opens a book from the in-game menu, 0 the main quests or 1 the side quests, on a tab. */
	private static void openBook(int book, int tab) {
		GameDriver.choose(book);
		Emulator.until(() -> Emulator.inside(thread, "QuestScreen.loop"));
		// Tab 0 needs no key because the book opens on its first tab.
		if (tab == 1) {
			Emulator.press(Emulator.RIGHT);
		}
	}

	/** Selects the row, asks to act on it and answers yes. */
	private static void act(int row) {
		// The first FIRE enters the selection, the second asks to act on the row, and the third
		// answers yes.
		Emulator.press(Emulator.FIRE);
		for (int i = 0; i < row; ++i) {
			Emulator.press(Emulator.DOWN);
		}
		Emulator.press(Emulator.FIRE);
		Emulator.press(Emulator.FIRE);
	}

	/** Backs out of the prompt, then the selection, then the screen. */
	private static void backOut() {
		// Each press of the right soft key backs out one level: the prompt, then the selection,
		// then the screen.
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.press(Emulator.RIGHT_SOFT);
		close();
	}

	private static void close() {
		Emulator.until(() -> !Emulator.inside(thread, "QuestScreen.loop"));
	}

	@Test
	public void mainQuestIsAcceptedReportedAndHandedInThenTheChainMovesOn() {
		openBook(0, 0);
		act(0);
		close();
		assertEquals(Quest.IN_PROGRESS, this.quests[0].getType());

		// Reopening finds quest 0 already reported as DONE, and acting again hands it in. That
		// gives level 2 and 500 gold, unlocks quest 1 and leaves quest 2 locked.
		openBook(0, 0);
		assertEquals(Quest.DONE, this.quests[0].getType());
		act(0);
		close();
		assertFalse(this.quests[0].isAvailable());
		assertEquals(2, this.player.level);
		assertEquals(500, this.player.gold);
		assertFalse(this.quests[1].isLocked());
		assertTrue(this.quests[2].isLocked());
	}

	@Test
	public void sideQuestIsAcceptedReportedAndHandedInThenNoLongerAvailable() {
		// Row 1 of the side book's second tab is quests[4].
		openBook(1, 1);
		act(1);
		close();
		assertEquals(Quest.IN_PROGRESS, this.quests[4].getType());

		openBook(1, 1);
		act(1);
		close();
		assertFalse(this.quests[4].isAvailable());
		assertEquals(300, this.player.gold);
		// After a handed-in quest is acted on, two right soft presses are enough to leave the
		// screen, and the quest stays HANDED_IN.
		openBook(1, 1);
		act(1);
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.press(Emulator.RIGHT_SOFT);
		close();
		assertEquals(Quest.HANDED_IN, this.quests[4].getType());
	}

	@Test
	public void aLockedQuestIsNotAcceptedAndAFullColumnSaysSo() {
		// Quest 1 is still locked, so it stays OPEN and the screen stays up.
		openBook(0, 1);
		act(1);
		assertTrue(Emulator.inside(thread, "QuestScreen.loop"));
		assertEquals(Quest.OPEN, this.quests[1].getType());
		backOut();

		// Quest 5 is refused at level 1.
		openBook(1, 1);
		act(2);
		assertTrue(Emulator.inside(thread, "QuestScreen.loop"));
		assertEquals(Quest.OPEN, this.quests[5].getType());
		backOut();

		// At level 3, rows 0 and 1 are accepted to fill the column. After that, row 2 is refused
		// with a notice: the pause gives the notice time to show before FIRE confirms it.
		this.player.level = 3;
		for (int row = 0; row < 2; ++row) {
			openBook(1, 1);
			act(row);
			close();
		}
		openBook(1, 1);
		act(2);
		Emulator.pause(1500);
		Emulator.press(Emulator.FIRE);
		assertTrue(Emulator.inside(thread, "QuestScreen.loop"));
		assertEquals(Quest.OPEN, this.quests[5].getType());
		backOut();
	}
}
