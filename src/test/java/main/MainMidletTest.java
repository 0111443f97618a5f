/*
 * Boots the MIDlet in the emulator and drives it by keypresses from the splash screen through the
 * sound prompt to the main menu, then quits through the menu. Which screen is showing is judged
 * from the stack of the canvas thread, which canvasThread finds by scanning every live thread for
 * one inside GameCanvas.run.
 */
package main;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;
import org.microemu.MIDletBridge;

import sound.SoundManager;

public class MainMidletTest {
	private static Thread canvasThread() {
		for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext(); ) {
			Thread thread = (Thread) i.next();
			if (Emulator.inside(thread, "GameCanvas.run")) {
				return thread;
			}
		}
		return null;
	}

	@Test
	public void startsThroughSplashAndSoundPromptToTheMenuAndQuitEndsTheMidlet() {
		Emulator.boot(MainMidlet.class);
		// Waits for both the current display and its running thread, since later checks read that
		// thread's stack; the cast also stores the canvas in Emulator.canvas.
		Emulator.until(() -> (Emulator.canvas = (GameCanvas) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent()) != null
				&& canvasThread() != null);
		Thread thread = canvasThread();
		assertTrue(Emulator.inside(thread, "SplashScreen.loop"));
		Emulator.until(() -> Emulator.inside(thread, "SoundPromptScreen.loop"));
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.until(() -> Emulator.inside(thread, "MainMenuScreen.loop"));
		assertTrue(SoundManager.enabled);

		Emulator.press(Emulator.FIRE);
		Emulator.pause(2000);
		Emulator.press(Emulator.UP);
		Emulator.pause(1000);
		Emulator.press(Emulator.FIRE);
		// The MIDlet has ended once the canvas thread finishes; the bridge should then no longer
		// report this instance as current.
		Emulator.join(thread);
		assertNotSame(MainMidlet.instance, MIDletBridge.getCurrentMIDlet());
	}
}
