/*
 * Base class for full-screen screens that each run their own blocking frame loop. show calls
 * enter, which fetches the Graphics from Controller and the view from the game context. It then
 * runs the subclass loop, then exit, which drops both references and calls
 * Controller.instance.release(). Inside a loop, subclasses call getTick at the start of a frame,
 * draw, then call flushFrame. The touch helpers read the current, previous and last-tap
 * coordinates held on the GameCanvas, and the drag helpers treat (0,0) as no touch.
 */
package app.screen;

import javax.microedition.lcdui.Graphics;

import main.Controller;
import main.GameCanvas;

import ui.Metrics;
import ui.ScreenView;

public abstract class BaseScreen {
	/**
	 * Set by enter and again by every getTick call, and may be null, which is why the helpers test
	 * it before setting the font.
	 */
	public Graphics graphics;
	public ScreenView view;
	public GameCanvas game;

	public BaseScreen(GameCanvas game) {
		this.game = game;
	}

	public void enter() {
		this.graphics=Controller.getGraphics();
		this.view=this.game.getContext().getView();
	}

	public void exit() {
		this.graphics = null;
		this.view = null;

		Controller.instance.release();
	}

	/**
	 * Final so the enter, loop, exit order stays fixed; loop blocks until the subclass ends it, so
	 * exit runs only after that.
	 */
	public final void show(){
		this.enter();
		this.loop();
		this.exit();
	}

	public abstract void loop();

	public void paint(Graphics g) {}
	public void paintLayer(Graphics g, int styleIndex) {}
	public final void sendCommand(byte command) {
		this.game.sendCommand(command);
	}

	/**
	 * Fetches the Graphics again each frame rather than keeping the one from enter, then returns
	 * Controller's time narrowed to int.
	 */
	public final int getTick() {
		this.graphics = Controller.getGraphics();
		if(this.graphics!=null){
			this.graphics.setFont(Metrics.font);
		}

		return (int) Controller.instance.getTime();
	}

	/**
	 * sync runs before flush, and the font is applied again so the next frame draws with
	 * Metrics.font.
	 */
	public final void flushFrame() {
		Controller.instance.sync();
		Controller.instance.flush();
		if(this.graphics!=null){
			this.graphics.setFont(Metrics.font);
		}
	}

	public final void resetInput() {
		GameCanvas.clearKeyStates();
		GameCanvas.clearKeyPresses();
		this.game.clearTouch();
		if(this.graphics!=null){
			this.graphics.setFont(Metrics.font);
		}
	}

	public final void drawView() {
		this.view.draw(this.graphics);
	}

	/**
	 * Unlike the font helpers this has no null check, so call it only while graphics is set.
	 */
	public final void clearScreen() {
		this.graphics.setColor(0);
		this.graphics.setClip(0, 0, 320, 240);
		this.graphics.fillRect(0, 0, 320, 240);
	}

	public final void updateView(int elapsed) {
		this.view.update(elapsed);
	}

	//////////////////Chuc nang cam ung//////////////
	public final boolean isTouchIn(int x, int y, int w, int h) {
		// Bounds are exclusive on every side: with x=0 and w=40, a touch x of 1 to 39 counts while
		// 0 and 40 do not.
		final int touchX = game.touchX, touchY = game.touchY;
		return touchX > x && touchX < x + w && touchY > y && touchY < y + h;
	}

	public final boolean isLastTapIn(int x, int y, int w, int h) {
		final int tapX = game.tapX, tapY = game.tapY;
		return tapX > x && tapX < x + w && tapY > y && tapY < y + h;
	}

	public final int getDragX(int x, int y, int w, int h) {
		final int prevTouchX = game.prevTouchX,
				prevTouchY = game.prevTouchY;
		final int touchX = game.touchX, touchY = game.touchY;
		// A (0,0) pair in either the current or the previous sample is read as no touch, so no
		// drag is reported.
		if ((touchX == 0 && touchY == 0) || (prevTouchX == 0 && prevTouchY == 0)) return 0;
		if (touchX > x && touchX < x + w && touchY > y && touchY < y + h) {
			// Leftward motion comes back as a negative delta: previous x 100 and current x 90
			// gives 10 > 1, so it returns -10; moves of 1 pixel or less return 0.
			if (prevTouchX - touchX > 1) return touchX - prevTouchX;
			else return 0;
		} else return 0;
	}

	public final int getDragDown(int x, int y, int w, int h) {
		final int prevTouchX = game.prevTouchX,
				prevTouchY = game.prevTouchY;
		final int touchX = game.touchX, touchY = game.touchY;
		if ((touchX == 0 && touchY == 0) || (prevTouchX == 0 && prevTouchY == 0)) return 0;
		if (touchX > x && touchX < x + w && touchY > y && touchY < y + h) {
			// Downward only: previous y 50 and current y 60 returns 10.
			if (touchY - prevTouchY > 1) return touchY - prevTouchY;
			else return 0;
		} else return 0;
	}

	public final int getDragUp(int x, int y, int w, int h) {
		final int prevTouchX = game.prevTouchX,
				prevTouchY = game.prevTouchY;
		final int touchX = game.touchX, touchY = game.touchY;
		if ((touchX == 0 && touchY == 0) || (prevTouchX == 0 && prevTouchY == 0)) return 0;
		if (touchX > x && touchX < x + w && touchY > y && touchY < y + h) {
			if (prevTouchY - touchY > 1) return prevTouchY - touchY;
			else return 0;
		} else return 0;
	}

	public final int getDragXReverse(int x, int y, int w, int h) {
		final int prevTouchX = game.prevTouchX,
				prevTouchY = game.prevTouchY;
		final int touchX = game.touchX, touchY = game.touchY;
		if ((touchX == 0 && touchY == 0) || (prevTouchX == 0 && prevTouchY == 0)) return 0;
		if (touchX > x && touchX < x + w && touchY > y && touchY < y + h) {
			// Mirror of getDragX that reports only rightward motion, as a positive delta.
			if (touchX - prevTouchX > 1) return touchX - prevTouchX;
			else return 0;
		} else return 0;
	}

	public final boolean isRightSoftKeyPressed() {
		// Bottom-right 40 by 20 corner of the 320 by 240 area; the left soft key uses the
		// bottom-left corner.
		final int x = 320 - 40;
		final int y = 240 - 20;
		final int w = 40;
		final int h = 20;
		return isTouchIn(x, y, w, h);
	}

	public final boolean isLeftSoftKeyPressed() {
		final int x = 0;
		final int y = 240 - 20;
		final int w = 40;
		final int h = 20;
		return isTouchIn(x, y, w, h);
	}

	public final boolean isScreenTouched() {
		final int x = 0;
		final int y = 0;
		final int w = 320;
		final int h = 240;
		// The strict bounds leave out touches on column 0 or row 0.
		return isTouchIn(x, y, w, h);
	}
}
