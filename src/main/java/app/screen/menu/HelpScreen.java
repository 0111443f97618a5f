/*
 * Shows the key help text in a bordered box until the player presses the tested key or a soft key.
 * enter creates the box from helpText, loop adds it to the shared view only while it runs, and
 * exit releases it. The main menu calls enter once while loading and calls loop each time Help is
 * chosen.
 */
package app.screen.menu;

import app.screen.BaseScreen;
import ui.DrawUtil;
import ui.Metrics;
import ui.TextBox;
import main.GameCanvas;

public final class HelpScreen extends BaseScreen {
    private TextBox textBox;
    private String helpText =
            "Các phím mũi tên/ phím số 2: nhảy^ hướng xuống dưới/ phím số 8: sang trái/phím số 4: sang phải/phím số 6 : phím giữa 5: phím tắt ^*#79: Sử dụng các kỹ năng và đạo cụ ^0: xem bản đồ to^Phims bên trái: Menu/Chấp nhận ^ Phím bên phải: Quay lại.";

    public HelpScreen(final GameCanvas pGame) {
        super(pGame);
    }

    public final void loop() {
        view.add(textBox);
        int e = 1;
        while (e != 0) {
            final int elapsed = getTick();
            game.tick();
            if (GameCanvas.isKeyPressed(262659) ||
                isLeftSoftKeyPressed() || isRightSoftKeyPressed()) {
                e = 0;
            }
            // Each frame updates the view before clearing and drawing it, then paints the border
            // on top so the box does not cover it.
            updateView(elapsed);
            clearScreen();
            drawView();
            DrawUtil.drawBorder(graphics, 1, 240, 318,
                                DrawUtil.borderImage);
            flushFrame();
        }
        // Drops the pending key state so the exit key does not also act on the menu.
        resetInput();
        view.remove(textBox);
    }

    public final void enter() {
        super.enter();
        textBox = new TextBox(20, 30, 320 - 40, 180);
        textBox.setMargin(4, 16);
        textBox.setText(helpText);
        // Columns = box width / unit, for example 280 / 8 = 35. The cast to byte requires the
        // result to stay at or below 127.
        textBox.setLayout((byte) ((320 - 40) /
                Metrics.unit), Metrics.lineHeight);
    }

    public final void exit() {
        super.exit();
        textBox.release();
        textBox = null;
    }
}
