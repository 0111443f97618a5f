package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the headless emulator once a test JVM, drives its keys and pointer, and runs screens on
 * threads of their own.
 */
public final class Emulator {
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	public static final int FIRE = Canvas.FIRE, UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT;

	public static GameCanvas canvas;

	/** Shows a GameCanvas as MainMidlet does, and leaves the running of screens to the test. */
	public static final class Midlet extends MIDlet {
		protected void startApp() {
			if (canvas == null) {
				canvas = new GameCanvas();
				Display.getDisplay(this).setCurrent(canvas);
			}
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Boots the emulator on a MIDlet class; Midlet leaves the screens to the test. */
	public static synchronized void boot(Class midlet) {
		if (MIDletBridge.getCurrentMIDlet() == null) {
			Headless.main(new String[] {"--resizableDevice", "320", "240", "--quiet", "--appclassloader", "system", midlet.getName()});
			until(() -> canvas != null || MainMidlet.instance != null);
		}
	}

	public static GameCanvas boot() {
		boot(Midlet.class);
		until(() -> canvas.isShown());
		return canvas;
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key: a soft key code, a digit character, or a Canvas game action. */
	public static void press(int key) {
		int code = key < 0 || key >= '0' ? key : canvas.getKeyCode(key);
		display().keyPressed(code);
		display().keyReleased(code);
		pause(150);
	}

	public static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		pause(150);
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits up to ten seconds for the condition; fails the test if it never holds. */
	public static void until(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.holds()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the body on a thread of its own, as the canvas thread runs screens. */
	public static Thread start(Runnable body) {
		Thread thread = new Thread(body);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/** Whether the thread is inside the method, named "Class.method". */
	public static boolean inside(Thread thread, String method) {
		StackTraceElement[] stack = thread.getStackTrace();
		for (int i = 0; i < stack.length; ++i) {
			String name = stack[i].getClassName();
			if ((name.substring(name.lastIndexOf('.') + 1) + "." + stack[i].getMethodName()).equals(method)) {
				return true;
			}
		}
		return false;
	}

	public static void join(Thread thread) {
		until(() -> !thread.isAlive());
	}
}
