package app.quest;

import main.GameCanvas;

/**
 * The game engine that the main menu starts.
 */
public final class DialogManager extends Engine {
	public DialogManager(GameCanvas game) {
		super(game);
	}
}
