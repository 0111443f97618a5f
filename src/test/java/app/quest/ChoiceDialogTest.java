/*
 * Runs the five-option chooser of ChoiceDialog on a thread of its own and drives it through the
 * emulator's keys and taps. The canvas, its engine, the dialog and the result are set up once and
 * shared by every test. Each test starts chooseFive, waits until that thread is inside
 * ChoiceDialog.loop so its presses reach the dialog, joins the thread, and then checks the index
 * it returned.
 */
package app.quest;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.GameCanvas;

public class ChoiceDialogTest {
	private static GameCanvas canvas;
	private static ChoiceDialog dialog;
	private static int result;

	@BeforeClass
	public static void boot() {
		canvas = Emulator.boot();
		// The game-over test sets and reads canvas.engine.playing, so the engine has to be in
		// place first.
		canvas.engine = new DialogManager(canvas);
		dialog = new ChoiceDialog(canvas);
		dialog.enter();
	}

	private static Thread choose(String... options) {
		// The chooser thread writes result; tests read it only after join.
		return Emulator.start(() -> result = dialog.chooseFive(options[0], options[1], options[2], options[3], options[4]));
	}

	@Test
	public void keptOptionsArePackedAndUpWrapsToTheLast() {
		// The second test shows that null, "" and "0" count as no option, so only A and C are
		// kept. UP from A wraps to C, and the result 1 is C's place in the packed list, not its
		// argument position 2.
		Thread thread = choose("A", null, "C", "", "0");
		Emulator.until(() -> Emulator.inside(thread, "ChoiceDialog.loop"));
		Emulator.press(Emulator.UP);
		Emulator.press(Emulator.FIRE);
		Emulator.join(thread);
		assertEquals(1, result);
	}

	@Test
	public void rightSoftKeyOrNoKeptOptionGivesOneHundred() {
		Thread thread = choose("A", "B", null, null, null);
		Emulator.until(() -> Emulator.inside(thread, "ChoiceDialog.loop"));
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.join(thread);
		assertEquals(100, result);

		// With no kept option, the call returns 100 on its own, without any key press.
		Emulator.join(choose(null, "", "0", null, null));
		assertEquals(100, result);
	}

	@Test
	public void aTapSelectsARowAndASecondTapConfirmsIt() {
		Thread thread = choose("A", "B", null, null, null);
		Emulator.until(() -> Emulator.inside(thread, "ChoiceDialog.loop"));
		Emulator.tap(160, 122);
		// The first tap only selects the row; the chooser must still be running.
		assertTrue(thread.isAlive());
		Emulator.tap(160, 122);
		Emulator.join(thread);
		assertEquals(1, result);
	}

	@Test
	public void gameOverShownAgainEndsTheGameAgain() {
		GameOverDialog gameOver = new GameOverDialog(canvas);
		// The second pass checks that a dialog shown again ends the game again.
		for (int i = 0; i < 2; ++i) {
			canvas.engine.playing = true;
			Emulator.join(Emulator.start(gameOver::show));
			assertFalse(canvas.engine.playing);
		}
	}
}
