/*
 * Shows a message box over the game while the engine is paused. enter() builds the box, loop()
 * adds it to the view and pumps frames until the box reports it is finished, and exit() releases
 * it, so calls must run in that order. The engine is paused before the first frame and resumed
 * only when the loop returns.
 */
package app.quest;

import app.screen.BaseScreen;
import ui.Metrics;
import ui.MessageBox;
import main.GameCanvas;

/**
 * Màn hình hiện bảng thông báo.
 */
public final class NoticeScreen extends BaseScreen {
    public MessageBox messageBox;
    public NoticeScreen(GameCanvas game) {
        super(game);
    }

    
    public final void enter() {
        super.enter();
        // The x offset is two units and the width is 320 minus four units, which leaves equal
        // two-unit margins on a 320-wide screen.
        messageBox = new MessageBox(Metrics.unit << 1, 50, 320 - (Metrics.unit << 2), 140);
        messageBox.setTextColor(0xFF0000);
        messageBox.setBackground(0xFFFFFF);
        messageBox.setText("");
        messageBox.setAlign((byte)3);
    }
    
    public final void exit() {
        super.exit();
        messageBox.release();
        messageBox = null;
    }
    
    public final void loop() {
        Engine.getInstance().pause();
        view.add(messageBox);
        while (true) {
            int time = getTick();
            game.tick();
            if (messageBox.isFinished()) {
                // Input is cleared both before and after removing the box, so the press that
                // finished it is not read once the engine resumes.
                resetInput();
                view.remove(messageBox);
                resetInput();
                Engine.getInstance().resume();
                return;
            }
            updateView(time);
            drawView();
            flushFrame();
        }
    }
}
