/*
 * Shows a centred banner with a fixed end-of-game message until the summed ticks pass 2000, then
 * marks the engine as no longer playing and, when sound is enabled, stops the current sound and
 * starts sound 0. enter fetches the engine and builds the banner and label, loop adds them to the
 * view only for its own run, and exit releases them.
 */
package app.quest;

import app.screen.BaseScreen;
import sound.SoundManager;
import ui.Banner;
import ui.Button;
import ui.Metrics;

import main.GameCanvas;

public final class GameOverDialog extends BaseScreen {

    private Banner banner;
    private Button label;
    private Engine engine;
    private int elapsed = 0;

    public GameOverDialog(final GameCanvas canvas) {
        super(canvas);
    }

    public final void enter() {
        super.enter();
        engine = this.game.getEngine();
        this.banner = new Banner(0, 90, 320, 60, 9139260, 0);
        // Left edge that centres the message's font width on x 160; y centres one line on 120.
        int x = 160 - Metrics.font.stringWidth("Trò chơi kết thúc!") / 2;
        int y = 120 - Metrics.lineHeight / 2;
        this.label = new Button(x, y, 100, 20);
        this.label.setText("Trò chơi kết thúc!");
        this.label.setAlign(4, 16);
    }

    public final void exit() {
        super.exit();
        this.banner.release();
        this.banner = null;
        this.label.release();
        this.label = null;
        engine = null;
    }

    public final void loop() {
        elapsed = 0;
        this.view.add(this.banner);
        this.view.add(this.label);
        boolean running = true;

        while (running) {
            int tick = this.getTick();
            this.game.tick();
            this.elapsed += tick;
            // Ends on the first pass whose running total exceeds 2000, and that pass is still
            // drawn.
            if (this.elapsed > 2000) {
                running = false;
            }

            this.updateView(tick);
            this.drawView();
            this.flushFrame();
        }

        this.view.remove(this.banner);
        this.view.remove(this.label);
        // Cleared only after the pause, so the engine stays in playing state while the message
        // shows.
        engine.playing = false;
        if (SoundManager.enabled) {
            SoundManager.stop();
            SoundManager.play(0, true);
        }
    }
}
