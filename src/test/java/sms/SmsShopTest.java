/*
 * Drives the in-game SMS shop by keypresses and checks what each of the six purchases grants. The
 * billing stub's static paid flag decides whether a send succeeds. The menu is opened once per
 * class, each test starts a fresh game, and paid is reset after every test so one test's purchases
 * cannot leak into the next.
 */
package sms;

import static app.screen.menu.MenuDriver.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.quest.GameDriver;
import app.screen.SmsPurchaseScreen;
import main.Emulator;
import main.GameSettings;
import model.Item;
import model.Player;

public class SmsShopTest {
	private Player player;

	@BeforeClass
	public static void openMenu() {
		start();
	}

	@Before
	public void newGame() {
		this.player = GameDriver.newGame().getPlayer();
	}

	@After
	public void leaveGame() {
		SmsSender.paid = false;
		GameDriver.leave();
	}

	/** Opens the shop from the in-game menu on an item, 1 to 6, and sends for it. */
	private static void buy(int item) {
		GameDriver.choose(2);
		Emulator.pause(300);
		// Moves from the first entry, so item 4 presses DOWN three times.
		for (int i = 1; i < item; ++i) {
			Emulator.press(Emulator.DOWN);
		}
		Emulator.press(Emulator.FIRE);
		Emulator.until(() -> Emulator.inside(thread, "SmsPurchaseScreen.loop"));
		Emulator.press(Emulator.LEFT_SOFT);
	}

	/** Confirms the messages the purchase shows, one after another, then leaves the shop. */
	private static void confirmMessagesAndLeave() {
		Emulator.until(() -> Emulator.inside(thread, "Engine.showMessage"));
		// A purchase can show several messages in a row, so FIRE is pressed until none is left.
		while (Emulator.inside(thread, "Engine.showMessage")) {
			Emulator.pause(500);
			Emulator.press(Emulator.FIRE);
			Emulator.pause(300);
		}
		leave(Emulator.RIGHT_SOFT, "SmsPurchaseScreen.loop");
	}

	@Test
	public void anUnpaidPurchaseSaysSoAndGrantsNothing() {
		buy(1);
		confirmMessagesAndLeave();
		// An unpaid send grants nothing, so the fresh player still has no gold.
		assertEquals(0, this.player.gold);
	}

	@Test
	public void paidPurchasesGrantTheirItemsAndSaveAndTheFullVersionFlagIsReadBack() {
		SmsSender.paid = true;
		buy(1);
		confirmMessagesAndLeave();
		// Item 1 gives a fresh player 20000 gold, and the purchase must also have written the
		// saved settings.
		assertEquals(20000, this.player.gold);
		assertFalse(GameSettings.isEmpty());

		buy(3);
		confirmMessagesAndLeave();
		assertEquals(11, this.player.level);
		buy(2);
		confirmMessagesAndLeave();
		// Experience is checked through a later gain of 10, which must come out as 20 after item
		// 2.
		this.player.addExp(10);
		assertEquals(20, this.player.exp);
		buy(4);
		confirmMessagesAndLeave();
		assertEquals(16, this.player.skillPoints);
		buy(5);
		confirmMessagesAndLeave();
		assertEquals(4, ((Item) this.player.getInventory().elementAt(0)).id);
		assertTrue(SmsPurchaseScreen.unlockFlag);

		buy(6);
		confirmMessagesAndLeave();
		// Clears the flag and buys unpaid, so the flag can only come back true if the shop reads
		// it from the save written by the item 6 purchase.
		SmsPurchaseScreen.savedFlag = false;
		SmsSender.paid = false;
		buy(1);
		confirmMessagesAndLeave();
		assertTrue(SmsPurchaseScreen.savedFlag);
	}
}
