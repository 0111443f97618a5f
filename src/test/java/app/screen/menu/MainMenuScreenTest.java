package app.screen.menu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import sound.SoundManager;

public class MainMenuScreenTest {
	private static MainMenuScreen menu;
	private static Thread thread;

	@BeforeClass
	public static void openMenu() {
		menu = new MainMenuScreen(Emulator.boot());
		thread = Emulator.start(menu::show);
		Emulator.until(() -> Emulator.inside(thread, "MainMenuScreen.loop"));
		Emulator.press('3');
		waitForInput();
	}

	private static int get(String name) {
		try {
			Field field = MainMenuScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			Object value = field.get(menu);
			return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).intValue();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void waitForInput() {
		Emulator.until(() -> get("step") == 2 && get("fading") == 0);
	}

	private static void select(int entry) {
		waitForInput();
		while (get("state") != entry) {
			Emulator.press(Emulator.DOWN);
			waitForInput();
		}
	}

	private static void open(int entry, String screen) {
		select(entry);
		Emulator.press(Emulator.FIRE);
		Emulator.until(() -> Emulator.inside(thread, screen));
	}

	private static void leave(int key, String screen) {
		Emulator.press(key);
		Emulator.until(() -> !Emulator.inside(thread, screen));
	}

	@Test
	public void carouselMovesAndWrapsBothWays() {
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

	@Test
	public void helpAndAboutCloseOnConfirmOrEitherSoftKeyOnly() {
		open(3, "HelpScreen.loop");
		Emulator.press(Emulator.UP);
		assertTrue(Emulator.inside(thread, "HelpScreen.loop"));
		leave('5', "HelpScreen.loop");

		open(4, "AboutScreen.loop");
		leave(Emulator.RIGHT_SOFT, "AboutScreen.loop");
	}

	@Test
	public void continueWithoutSaveAlertsUntilConfirmed() {
		select(1);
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
