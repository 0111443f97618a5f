/*
 * Asks once whether to turn sound on. init enters SoundManager and sets the volume to 100; update
 * then loops until the user answers. Accept (key 1 or left button) loads the sounds, enables them
 * and plays sound 0; back (key 2 or right button) leaves sound off. exit clears input so the
 * answer does not reach the next screen.
 */
package app.ui;

import ui.Metrics;

import sound.SoundManager;

import main.GameCanvas;

public final class SoundOptionScreen extends Screen {

    public SoundOptionScreen(GameCanvas canvas) {
        super(canvas);
    }

    public final void init() {
        super.init();
        SoundManager.enter();
        SoundManager.setVolume(100);
    }

    public final void exit() {
        super.exit();
        resetInput();
    }

    public final void update() {
        boolean cont = true;

        while (cont) {
            readTimer();
            canvas.tick();
            // The key-1 and left-button branches do the same thing, and so do the two back
            // branches.
            if (GameCanvas.isKeyPressed(1)) {
				SoundManager.loadSounds();
				SoundManager.enabled = true;
                SoundManager.play(0, true);
                cont = false;
            } else if (this.isLeftButtonPressed()) {
                SoundManager.loadSounds();
                SoundManager.enabled = true;
                SoundManager.play(0, true);
                cont = false;
            } else if (GameCanvas.isKeyPressed(2)) {
                cont = false;
            } else if (isRightButtonPressed()) {
                cont = false;
            }

            // The frame is redrawn only when readTimer obtained a Graphics; the prompt is centred
            // at x 180, a little above the middle.
            if (graphics != null) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 360, 360);
                Metrics.drawText(graphics, "Bật âm thanh chứ", 0, 16777215, 180, 180 - Metrics.lineHeight / 2 - 30, 17);
                Metrics.drawText(graphics, "Có", 0, 16777215, 1, 359, 36);
                Metrics.drawText(graphics, "Không", 0, 16777215, 359, 359, 40);
            }

            flush();
        }

    }

}
