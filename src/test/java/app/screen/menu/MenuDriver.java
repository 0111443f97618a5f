package app.screen.menu;

import java.lang.reflect.Field;

import main.Emulator;

/**
 * Runs the main menu on a thread, as the canvas thread does, and drives it by its keys.
 */
public final class MenuDriver {
	public static MainMenuScreen menu;
	public static Thread thread;

	/** Opens the menu and passes its prompt and intro. */
	public static void start() {
		menu = new MainMenuScreen(Emulator.boot());
		thread = Emulator.start(menu::show);
		Emulator.until(() -> Emulator.inside(thread, "MainMenuScreen.loop"));
		waitForInput();
	}

	public static int get(String name) {
		try {
			Field field = MainMenuScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			Object value = field.get(menu);
			return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).intValue();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the entries take keys, passing the blinking prompt if it is up. */
	public static void waitForInput() {
		Emulator.until(() -> Emulator.inside(thread, "MainMenuScreen.loop"));
		if (get("step") == 0) {
			Emulator.press('3');
		}
		Emulator.until(() -> get("step") == 2 && get("fading") == 0);
	}

	public static void select(int entry) {
		waitForInput();
		while (get("state") != entry) {
			Emulator.press(Emulator.DOWN);
			waitForInput();
		}
	}

	/** Chooses the entry and waits until the thread is inside the method, "Class.method". */
	public static void open(int entry, String method) {
		select(entry);
		Emulator.press(Emulator.FIRE);
		Emulator.until(() -> Emulator.inside(thread, method));
	}

	/** Presses the key and waits until the thread has left the method. */
	public static void leave(int key, String method) {
		Emulator.press(key);
		Emulator.until(() -> !Emulator.inside(thread, method));
	}
}
