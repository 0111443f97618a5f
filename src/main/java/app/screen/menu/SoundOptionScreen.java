/*
 * Offers two sound options, on and off, in a list and applies the choice to SoundManager only when
 * it is confirmed. enter builds the list once. Each loop call styles the list, adds it to the
 * shared view, handles keys and touches until confirm or back, then removes it, and exit releases
 * it. selected persists between calls, so the screen reopens on the last highlighted row.
 */
package app.screen.menu;

import app.screen.BaseScreen;
import sound.SoundManager;
import ui.DrawUtil;
import ui.Menu;
import ui.Metrics;
import main.GameCanvas;

public final class SoundOptionScreen extends BaseScreen {
    private Menu menu;
    /**
     * 0 means sound on and 1 means sound off, matching the option order set in enter.
     */
    private byte selected = 0;

    public SoundOptionScreen(final GameCanvas pGame) {
        super(pGame);
    }

    public final void loop() {
        menu.setBackground(0x999999);
        menu.textColor = 0xffffff;
        view.add(menu);
        // A row is touched where the list draws it: its highlight sits half the gap between the
        // row and the font above the text.
        final int height = menu.getItemHeight();
        final int gap = (height - Metrics.lineHeight) / 2;
        int e = 1;
        while (e != 0) {
            final int elapsed = getTick();
            game.tick();
            if (GameCanvas.isKeyPressed(262657) ||
                isLeftSoftKeyPressed()) {
                // Apply the chosen option only when confirmed
                if (selected == 0) {
                    // Turning sound on restarts currentTrack looping only if sound was off, and
                    // turning it off stops playback only if it was on, so repeating the current
                    // setting does nothing.
                    if (!SoundManager.enabled) {
                        SoundManager.enabled = true;
                        SoundManager.play(SoundManager.currentTrack,
                                          true);
                    }
                } else {
                    if (SoundManager.enabled) {
                        SoundManager.enabled = false;
                        SoundManager.stop();
                    }
                }
                e = 0;
            } else if (GameCanvas.isKeyPressed(2) ||
                       isRightSoftKeyPressed()) {
                // Back leaves without changing SoundManager, but the highlight change stays in
                // selected.
                e = 0;
            } else if (GameCanvas.isKeyPressed(16448)) {
                // Both move keys wrap across the two rows, so either one alternates between them.
                selected++;
                if (selected >= 2) {
                    selected = 0;
                }
                menu.setSelectedIndex(selected);
            } else if (GameCanvas.isKeyPressed(36864)) {
                selected--;
                if (selected < 0) {
                    selected = 1;
                }
                menu.setSelectedIndex(selected);
            } else if (isTouchIn(menu.getX(),
                                 menu.getY() - gap,
                                 menu.getWidth(), height)) {
                // With lineHeight 16, height is 26 and gap is 5, so for a list at y 94 the first
                // touch row covers 89 to 115 and the second covers 115 to 141.
                selected = 0;
                menu.setSelectedIndex(selected);
            } else if (isTouchIn(menu.getX(),
                                 menu.getY() + height - gap,
                                 menu.getWidth(), height)) {
                selected = 1;
                menu.setSelectedIndex(selected);
            }
            updateView(elapsed);
            clearScreen();
            drawView();
            DrawUtil.drawBorder(graphics,
                                1,
                                240,
                                318,
                                DrawUtil.borderImage);
            flushFrame();
        }
        resetInput();
        view.remove(menu);
    }

    public final void enter() {
        super.enter();
        // Row height is the font line height plus 10; a line height of 16 gives 26, which places
        // the list at y 94 and makes it 52 tall.
        final int height = Metrics.lineHeight + 10;
        final String[] options = {"Bật âm thanh",
                                  "Tắt âm thanh"};
        // Two rows tall, starting one row above y = 120; loop takes its touch rows from the list.
        menu = new Menu(0, 120 - height, 240,
                            height << 1);
        menu.setSelectedIndex((byte) 0);
        menu.setItems(options);
        menu.setStyle((byte) 3,
                      0xffffff,
                      false);
    }

    public final void exit() {
        super.exit();
        menu.release();
        menu = null;
    }
}
