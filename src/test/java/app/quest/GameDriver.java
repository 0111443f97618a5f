package app.quest;

import static app.screen.menu.MenuDriver.*;

import main.Emulator;

/**
 * Starts games from the main menu and picks from the in-game menu.
 */
public final class GameDriver {
	/** A new game from the menu; over a save, its question is answered yes. */
	public static Engine newGame() {
		open(0, "MainMenuScreen.loop");
		Emulator.until(() -> Emulator.inside(thread, "MainMenuScreen.confirm") || Emulator.inside(thread, "Engine.loop"));
		if (Emulator.inside(thread, "MainMenuScreen.confirm")) {
			Emulator.press(Emulator.FIRE);
		}
		Emulator.until(() -> Emulator.inside(thread, "Engine.loop"));
		return Engine.getInstance();
	}

	/** Picks a row of the in-game menu: quests, side quests, shop, save, leave. */
	public static void choose(int row) {
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.until(() -> Emulator.inside(thread, "ChoiceDialog.loop"));
		for (int i = 0; i < row; ++i) {
			Emulator.press(Emulator.DOWN);
		}
		Emulator.press(Emulator.FIRE);
	}

	/** Leaves through game over, back to the menu rebuilt with its blinking prompt. */
	public static void leave() {
		choose(4);
		Emulator.until(() -> !Emulator.inside(thread, "Engine.start") && get("step") == 0);
	}
}
