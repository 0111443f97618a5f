/*
 * Checks the splash and sound prompt screens. Each one runs on a thread of its own on a canvas
 * booted once for the class.
 */
package app.screen;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.GameCanvas;
import sound.SoundManager;

public class StartScreensTest {
	private static GameCanvas canvas;

	@BeforeClass
	public static void boot() {
		canvas = Emulator.boot();
	}

	@Test
	public void splashHoldsTheLogoForThreeSecondsOfFrameTime() throws Exception {
		SplashScreen splash = new SplashScreen(canvas);
		// The private stage field is read by reflection, and the stage's own timer starts when it
		// reaches 1.
		java.lang.reflect.Field stage = SplashScreen.class.getDeclaredField("m_stage");
		stage.setAccessible(true);
		Thread thread = Emulator.start(splash::show);
		Emulator.until(() -> stage.getInt(splash) == 1);
		long stillSince = System.currentTimeMillis();
		Emulator.join(thread);
		long still = System.currentTimeMillis() - stillSince;
		// Expecting 2900 rather than 3000 ms leaves room for the 20 ms polling in until.
		assertTrue("still stage lasted " + still, still >= 2900);
	}

	@Test
	public void soundPromptLeftSoftKeyTurnsSoundOnRightLeavesItOff() {
		Thread thread = Emulator.start(new SoundPromptScreen(canvas)::show);
		// The pause stands in for an inside check: it gives the prompt time to take keys before
		// the press.
		Emulator.pause(300);
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.join(thread);
		assertTrue(SoundManager.enabled);
		// Turning sound on is expected to select track 0.
		assertEquals(0, SoundManager.currentTrack);

		thread = Emulator.start(new SoundPromptScreen(canvas)::show);
		Emulator.pause(300);
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.join(thread);
		assertFalse(SoundManager.enabled);
	}
}
