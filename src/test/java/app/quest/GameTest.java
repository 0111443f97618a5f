/*
 * Plays whole games through the main menu: a new game, a save from the in-game menu, continuing
 * from the save, and a new game started over a save. The menu is started once for the class.
 * saveGame leaves a save behind and returns to the menu, which lets the next step continue from it
 * or start over it. Each path ends with GameDriver.leave, so the next test finds the menu waiting.
 */
package app.quest;

import static app.screen.menu.MenuDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.screen.SmsPurchaseScreen;
import main.Emulator;
import main.GameSettings;
import model.Quest;

public class GameTest {
	@BeforeClass
	public static void openMenu() {
		start();
	}

	/** A game with the given gold, saved from the in-game menu; its notice stays until confirmed. */
	private static void saveGame(long gold) {
		Engine engine = GameDriver.newGame();
		engine.getPlayer().gold = gold;
		engine.getPlayer().level = 3;
		// Quest 3 is marked DONE so the continue test can check that quest states are saved.
		engine.getQuestManager().getQuestList()[3].state = Quest.DONE;
		GameDriver.choose(3);
		Emulator.until(() -> Emulator.inside(thread, "NoticeScreen.loop"));
		// DOWN must not close the notice; only FIRE does.
		Emulator.press(Emulator.DOWN);
		assertTrue(Emulator.inside(thread, "NoticeScreen.loop"));
		leave(Emulator.FIRE, "NoticeScreen.loop");
		assertTrue(Emulator.inside(thread, "Engine.loop"));
		assertFalse(GameSettings.isEmpty());
		GameDriver.leave();
	}

	@Test
	public void newGameRunsUntilLeftThroughGameOverThenTheMenuIsRebuilt() {
		Engine engine = GameDriver.newGame();
		assertTrue(engine.playing);
		assertEquals(1, engine.getPlayer().level);
		GameDriver.choose(4);
		Emulator.until(() -> Emulator.inside(thread, "GameOverDialog.loop"));
		// Step 0 is the menu's blinking prompt, which means the menu has been rebuilt.
		Emulator.until(() -> !Emulator.inside(thread, "Engine.start") && get("step") == 0);
		assertFalse(engine.playing);
	}

	@Test
	public void continueRestoresTheSavedPlayerAndQuests() {
		saveGame(1234);
		open(1, "MainMenuScreen.confirm");
		leave(Emulator.FIRE, "MainMenuScreen.confirm");
		Emulator.until(() -> Emulator.inside(thread, "Engine.loop"));
		assertEquals(1234, Engine.getInstance().getPlayer().gold);
		assertEquals(3, Engine.getInstance().getPlayer().level);
		assertEquals(Quest.DONE, Engine.getInstance().getQuestManager().getQuestList()[3].getType());
		GameDriver.leave();
	}

	@Test
	public void newGameOverASaveAsksThenStartsAFreshPlayer() {
		saveGame(500);
		// The flag is set before the new game, and the fresh start is expected to clear it.
		SmsPurchaseScreen.bonusUnlocked = true;
		Engine engine = GameDriver.newGame();
		assertEquals(0, engine.getPlayer().gold);
		assertEquals(1, engine.getPlayer().level);
		assertFalse(SmsPurchaseScreen.bonusUnlocked);
		GameDriver.leave();
	}
}
