/*
 * Shows a fixed information text in a bordered box until the player presses the tested key or
 * either soft key. enter builds and lays out the box, loop adds it to the shared view for its run
 * and takes it out again, and exit releases it, so enter must come before loop and exit comes
 * last.
 */
package app.screen.menu;

import app.screen.BaseScreen;
import ui.DrawUtil;
import ui.Metrics;
import ui.TextBox;
import main.GameCanvas;

public final class AboutScreen extends BaseScreen {
    private TextBox aboutBox;

    public AboutScreen(final GameCanvas pGame) {
        super(pGame);
    }

    public final void loop() {
        view.add(aboutBox);
        int e = 1;
        while (e != 0) {
            final int elapsed = getTick();
            game.tick();
            if (GameCanvas.isKeyPressed(262659) ||
                isLeftSoftKeyPressed() ||
                isRightSoftKeyPressed()) {
                e = 0;
            }
            updateView(elapsed);
            clearScreen();
            drawView();
            DrawUtil.drawBorder(graphics, 1, 240, 318,
                                DrawUtil.borderImage);
            flushFrame();
        }
        // Clears the closing key press so the caller's loop does not see it again on its next
        // frame.
        resetInput();
        view.remove(aboutBox);
    }

    public final void enter() {
        super.enter();
        final String info =
                "Tên trò chơi: Tiểu Hoàng Đế^Nhà phát hành: Lotus Play Studio^Điện thoại hỗ trợ: 012-3456789^Website: lotusplay.example";
        // The box sits at (20, 40) and is 280 wide and 160 tall.
        aboutBox = new TextBox(20, 40, 320 - 40,
                               240 - 40 - 40);
        aboutBox.setMargin(1, 16);
        aboutBox.setText(info);
        // Columns = 280 / unit. The cast to byte requires the result to stay at or below 127.
        aboutBox.setLayout((byte) ((320 - 40) /
                Metrics.unit), Metrics.lineHeight);
    }

    public final void exit() {
        super.exit();
        aboutBox.release();
        aboutBox = null;
    }
}
