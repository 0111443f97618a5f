/*
 * Drives the main menu's carousel and its entries through MenuDriver, and reads private fields
 * such as state by reflection. The menu starts once for the class, so every test shares it and
 * walks to its entry with select or open.
 */
package app.screen.menu;

import static app.screen.menu.MenuDriver.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import sound.SoundManager;

public class MainMenuScreenTest {
	@BeforeClass
	public static void openMenu() {
		start();
	}

	@Test
	public void carouselMovesAndWrapsBothWays() {
		// UP from entry 0 wraps to entry 5, and '8' then wraps forward from 5 to 0. A tap at the
		// foot moves to entry 1.
		select(0);
		Emulator.press(Emulator.UP);
		waitForInput();
		assertEquals(5, get("state"));
		Emulator.press('8');
		waitForInput();
		assertEquals(0, get("state"));
		Emulator.tap(100, 215);
		waitForInput();
		assertEquals(1, get("state"));
	}

	@Test
	public void optionsTurnSoundOnAndOffAndBackLeavesIt() {
		// FIRE on the first row turns sound on, and DOWN followed by RIGHT_SOFT leaves the setting
		// as it was. LEFT_SOFT with no move is expected to turn sound off.
		SoundManager.enabled = false;
		open(2, "SoundOptionScreen.loop");
		leave(Emulator.FIRE, "SoundOptionScreen.loop");
		assertTrue(SoundManager.enabled);

		open(2, "SoundOptionScreen.loop");
		Emulator.press(Emulator.DOWN);
		leave(Emulator.RIGHT_SOFT, "SoundOptionScreen.loop");
		assertTrue(SoundManager.enabled);

		open(2, "SoundOptionScreen.loop");
		leave(Emulator.LEFT_SOFT, "SoundOptionScreen.loop");
		assertFalse(SoundManager.enabled);
	}

	/** Taps the second row, then the first row's text at its left or its foot, and confirms. */
	@Test
	public void optionsTapSelectsTheRowDrawnUnderIt() {
		// Sound starts on, so a tap that missed the first row would leave the second row selected.
		SoundManager.enabled = true;
		int[][] firstRow = {{100, 102}, {160, 109}};
		for (int i = 0; i < firstRow.length; ++i) {
			open(2, "SoundOptionScreen.loop");
			Emulator.tap(160, 118);
			Emulator.tap(firstRow[i][0], firstRow[i][1]);
			leave(Emulator.LEFT_SOFT, "SoundOptionScreen.loop");
			assertTrue(SoundManager.enabled);
		}
	}

	@Test
	public void helpAndAboutCloseOnConfirmOrEitherSoftKeyOnly() {
		open(3, "HelpScreen.loop");
		// UP must not close help; only '5' does.
		Emulator.press(Emulator.UP);
		assertTrue(Emulator.inside(thread, "HelpScreen.loop"));
		leave('5', "HelpScreen.loop");

		open(4, "AboutScreen.loop");
		leave(Emulator.RIGHT_SOFT, "AboutScreen.loop");
	}

	@Test
	public void continueWithoutSaveAlertsUntilConfirmed() {
		select(1);
		// Once the alert is up, the two DOWN presses must not move the carousel. After FIRE
		// confirms the alert, DOWN moves it from entry 1 to entry 2.
		Emulator.press(Emulator.FIRE);
		Emulator.press(Emulator.DOWN);
		Emulator.press(Emulator.DOWN);
		assertEquals(1, get("state"));
		Emulator.press(Emulator.FIRE);
		Emulator.press(Emulator.DOWN);
		waitForInput();
		assertEquals(2, get("state"));
	}
}
