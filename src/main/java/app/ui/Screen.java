/*
 * Base for a screen that runs its own blocking loop. run calls init to take the shared Graphics
 * from Controller and the view from the canvas context, then the subclass's update loop, then
 * exit, which drops both references and calls Controller.instance.release. The helpers read the
 * canvas's touch and tap fields for hit tests and swipe deltas on a 360x360 surface, with 40x20
 * soft-button areas in the two bottom corners. readTimer, flush and resetInput each set
 * Metrics.font again whenever graphics is non-null. Overrides of init and exit must call the super
 * versions, since only these set and clear the shared fields.
 */
package app.ui;

import ui.Metrics;
import ui.ScreenView;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.Controller;

// Từng ứng dụng giao diện người dùng trước tiên cần bổ sung sẵn vài thứ và 
// khi kết thúc phải tẩy ra
public abstract class Screen {
/**
 * canvas is set once by the constructor; graphics and view hold values only between init and exit.
 */
public GameCanvas canvas;
public Graphics graphics;
/**
 * drawView, clearScreen and updateView use graphics and view without a null check, so they may be
 * called only between init and exit.
 */
public ScreenView view;
/**
     * @param canvas Game canvas
     */
    public Screen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Takes a new Graphics from Controller on each run rather than keeping one from construction.
     */
    public void init() {
        graphics = Controller.getGraphics();
        view = canvas.getContext().getView();
    }
    /**
     * Clears the references before releasing the Controller, so later calls to drawView or
     * clearScreen fail rather than draw through a released context.
     */
    public void exit() {

        this.graphics = null;
        this.view = null;
        Controller.instance.release();
    }
    public abstract void update();

    /**
     * The order is fixed and run is final, so update always sees the fields set by init. If update
     * throws, exit is skipped.
     */
    public final void run() {
        init();
        update();
        exit();
    }
    /**
     * Both paint hooks do nothing by default; subclasses override whichever one they need.
     */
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
        canvas.sendCommand(key);
    }

    /**
     * Fetches graphics again on each call instead of trusting the value from init, and sets the
     * font only when it is non-null. The long time value is narrowed to int.
     */
    public final int readTimer() {
        graphics = Controller.getGraphics();
        if (graphics != null) graphics.setFont(Metrics.font);
        return (int) Controller.instance.getTime();
    }

    /**
     * sync comes before flush, and the font is set again afterwards for the next frame's drawing.
     */
    public final void flush() {
        Controller.instance.sync();
        Controller.instance.flush();
        if (graphics != null) {
            graphics.setFont(Metrics.font);
        }
    }

    /**
     * Clears key states, pending key presses and touch data, so input from this screen does not
     * carry over.
     */
    public final void resetInput() {
        GameCanvas.clearKeyStates();
        GameCanvas.clearKeyPresses();
        canvas.clearTouch();
        if (graphics != null) {
            graphics.setFont(Metrics.font);
        }
    }

    public final void drawView() {
        view.draw(graphics);
    }

    public final void clearScreen() {
        graphics.setColor(0);
        // The clip is reset first so the black fill covers the whole 360x360 area, whatever clip
        // was set earlier.
        graphics.setClip(0, 0, 360, 360);
        graphics.fillRect(0, 0, 360, 360);
    }

    public final void updateView(int elapsed) {
        view.update(elapsed);
    }

    /**
     * The bounds are strict, so points on the edges miss. For example, isTouchIn(0, 340, 40, 20)
     * accepts x from 1 to 39 and y from 341 to 359.
     */
    public final boolean isTouchIn(int x, int y, int width, int height) {
        int touchX = canvas.touchX;
        int touchY = canvas.touchY;
        if (touchX > x && touchX < x + width && touchY > y && touchY < y + height) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isTouchIn, but against the tap coordinates instead of the current touch.
     */
    public final boolean isPressIn(int x, int y, int width, int height) {
        int pressX = canvas.tapX;
        int pressY = canvas.tapY;
        if (pressX > x && pressX < x + width && pressY > y && pressY < y + height) {
            return true;
        }
        return false;
    }

    /**
     * The rectangle arguments are ignored and a fixed band is used instead (0<x<360, 20<y<340). A
     * coordinate pair of (0,0), now or before, counts as no touch. The result is negative: prev
     * 200 → now 150 gives -50. A 1-pixel move gives 0.
     */
    public final int swipeLeftDistance(int x, int y, int width, int height) {
        int oldTouchX = canvas.prevTouchX;
        int oldTouchY = canvas.prevTouchY;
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

    /**
     * Uses the given rectangle, exclusive on every edge. The result is positive: y 100 → 130 gives
     * 30. Moves of 1 pixel or less give 0.
     */
    public final int swipeDownDistance(int x, int y, int width, int height) {
        int oldTouchX = canvas.prevTouchX;
        int oldTouchY = canvas.prevTouchY;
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

    /**
     * Mirrors swipeDownDistance and returns a positive distance: y 130 → 100 gives 30.
     */
    public final int swipeUpDistance(int x, int y, int width, int height) {
        int oldTouchX = canvas.prevTouchX;
        int oldTouchY = canvas.prevTouchY;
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

    /**
     * Uses the same fixed band as swipeLeftDistance, ignoring its arguments. The result is
     * positive: x 150 → 200 gives 50.
     */
    public final int swipeRightDistance(int x, int y, int width, int height) {
        int oldTouchX = canvas.prevTouchX;
        int oldTouchY = canvas.prevTouchY;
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

    /**
     * The bottom-right 40x20 corner, which is where the second soft label is drawn.
     */
    public final boolean isRightButtonPressed() {
        return isTouchIn(320, 340, 40, 20);
    }

    public final boolean isLeftButtonPressed() {
        return isTouchIn(0, 340, 40, 20);
    }

    /**
     * Covers the whole screen apart from its edge pixels, because isTouchIn uses strict bounds.
     */
    public final boolean isScreenTouched() {
        return isTouchIn(0, 0, 360, 360);
    }
}
