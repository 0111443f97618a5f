/*
 * Asks at startup whether to turn sound on and blocks until the player answers. Yes loads the
 * sounds, enables SoundManager and starts sound 0, while No leaves the sounds unloaded.
 */
package app.screen;

import main.GameCanvas;

import sound.SoundManager;

import ui.Metrics;

public final class SoundPromptScreen extends BaseScreen {

	public SoundPromptScreen(GameCanvas game) {
		super(game);
	}

	public final void enter() {
		super.enter();

		// The volume is set to 100 here whatever the player answers.
		SoundManager.enter();
		SoundManager.setVolume(100);
	}

	public final void exit() {
		super.exit();

		this.resetInput();
	}

	public final void loop() {
		boolean repeat = true;
		while (repeat) {
			this.getTick();
			this.game.tick();

			if (GameCanvas.isKeyPressed(1) || isLeftSoftKeyPressed()) {
				SoundManager.loadSounds();
				SoundManager.enabled = true;
				SoundManager.play(0, true);
				repeat = false;
			} else if (GameCanvas.isKeyPressed(2) || isRightSoftKeyPressed()) {
				repeat = false;
			}

			// Drawing is skipped when getTick found no Graphics, but flushFrame still runs every
			// frame.
			if(this.graphics!=null){
				this.graphics.setColor(0);
				this.graphics.fillRect(0, 0, 320, 240);

				Metrics.drawText(this.graphics,
						"Bật âm thanh chứ", 0, 16777215,
						160, 120 - Metrics.lineHeight / 2 - 30, 17);

				Metrics.drawText(this.graphics,
						"Có", 0, 16777215,
						1, 239, 36);

				Metrics.drawText(this.graphics,
						"Không", 0, 16777215,
						319, 239, 40);
			}

			this.flushFrame();
		}
	}

}
