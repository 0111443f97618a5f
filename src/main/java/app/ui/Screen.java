package app.ui;

import gfx.EffectPainter;
import gfx.MenuMetrics;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameState;

// Từng ứng dụng giao diện người dùng trước tiên cần bổ sung sẵn vài thứ và 
// khi kết thúc phải tẩy ra
public abstract class Screen {
public GameCanvas canvas;
public Graphics graphics;
public EffectPainter effects;
/**
     * @param canvas Game canvas
     */
    public Screen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void init() {
        graphics = GameState.getGraphics();
        effects = canvas.getRenderer().getEffectPainter();
    }
    public void exit() {

        this.graphics = null;
        this.effects = null;
        GameState.instance.releaseScreen();
    }
    public abstract void update();

    public final void run() {
        init();
        update();
        exit();
    }
    public void paintLayer(Graphics g,int layer)
	{
	
	}
    public void paint(Graphics g) {
    }

    /**
     * send key to game
     *
     * @param key
     */
    public final void sendKey(byte key) {
        canvas.pushKey(key);
    }

    public final int readTimer() {
        graphics = GameState.getGraphics();
        if (graphics != null) graphics.setFont(MenuMetrics.font);
        return (int) GameState.instance.getFrameTime();
    }

    public final void flush() {
        GameState.instance.syncFrame();
        GameState.instance.flushGraphics();
        if (graphics != null) {
            graphics.setFont(MenuMetrics.font);
        }
    }

    public final void resetInput() {
        GameCanvas.resetKeys();
        GameCanvas.releaseKeys();
        canvas.resetPointer();
        if (graphics != null) {
            graphics.setFont(MenuMetrics.font);
        }
    }

    public final void drawEffects() {
        effects.paint(graphics);
    }

    public final void clearScreen() {
        graphics.setColor(0);
        graphics.setClip(0, 0, 360, 360);
        graphics.fillRect(0, 0, 360, 360);
    }

    public final void playEffect(int frameInfo) {
        effects.play(frameInfo);
    }

    public final boolean isTouchIn(int x, int y, int width, int height) {
        int touchX = canvas.touchX;
        int touchY = canvas.touchY;
        if (touchX > x && touchX < x + width && touchY > y && touchY < y + height) {
            return true;
        }
        return false;
    }

    public final boolean isPressIn(int x, int y, int width, int height) {
        int pressX = canvas.pressX;
        int pressY = canvas.pressY;
        if (pressX > x && pressX < x + width && pressY > y && pressY < y + height) {
            return true;
        }
        return false;
    }

    public final int swipeLeftDistance(int x, int y, int width, int height) {
        int oldTouchX = canvas.lastTouchX;
        int oldTouchY = canvas.lastTouchY;
        int touchX = canvas.touchX;
        int touchY = canvas.touchY;
        if ((touchX == 0 && touchY == 0) || (oldTouchX == 0 && oldTouchY == 0)) {
            return 0;
        }
        if (touchX <= 0 || touchX >= 360 || touchY <= 20 || touchY >= 340) return 0;
        if (oldTouchX - touchX > 1) {
            return touchX - oldTouchX;
        }
        return 0;
    }

    public final int swipeDownDistance(int x, int y, int width, int height) {
        int oldTouchX = canvas.lastTouchX;
        int oldTouchY = canvas.lastTouchY;
        int touchX = canvas.touchX;
        int touchY = canvas.touchY;
        if ((touchX == 0 && touchY == 0) || (oldTouchX == 0 && oldTouchY == 0)) {
            return 0;
        }
        if (touchX <= x || touchX >= x + width || touchY <= y || touchY >= y + height) return 0;
        if (touchY - oldTouchY > 1) {
            return touchY - oldTouchY;
        }
        return 0;
    }

    public final int swipeUpDistance(int x, int y, int width, int height) {
        int oldTouchX = canvas.lastTouchX;
        int oldTouchY = canvas.lastTouchY;
        int touchX = canvas.touchX;
        int touchY = canvas.touchY;
        if ((touchX == 0 && touchY == 0) || (oldTouchX == 0 && oldTouchY == 0)) {
            return 0;
        }
        if (touchX <= x || touchX >= x + width || touchY <= y || touchY >= y + height) return 0;
        if (oldTouchY - touchY > 1) {
            return oldTouchY - touchY;
        }
        return 0;
    }

    public final int swipeRightDistance(int x, int y, int width, int height) {
        int oldTouchX = canvas.lastTouchX;
        int oldTouchY = canvas.lastTouchY;
        int touchX = canvas.touchX;
        int touchY = canvas.touchY;
        if ((touchX == 0 && touchY == 0) || (oldTouchX == 0 && oldTouchY == 0)) {
            return 0;
        }
        if (touchX <= 0 || touchX >= 360 || touchY <= 20 || touchY >= 340) return 0;
        if (touchX - oldTouchX > 1) {
            return touchX - oldTouchX;
        }
        return 0;
    }

    public final boolean isRightButtonPressed() {
        return isTouchIn(320, 340, 40, 20);
    }

    public final boolean isLeftButtonPressed() {
        return isTouchIn(0, 340, 40, 20);
    }

    public final boolean isScreenTouched() {
        return isTouchIn(0, 0, 360, 360);
    }
}
