package main;

import app.screen.SmsPurchaseScreen;

/**
 * A new game's state: what a game keeps outside its engine starts over.
 */
public final class GameReset {
	public static void reset() {
		SmsPurchaseScreen.bonusUnlocked = false;
		SmsPurchaseScreen.unlockFlag = false;
	}
}
