/*
 * Stores and restores a game as one RMS record per slot, with record id slot + 1. save writes the
 * engine's player, each quest's state byte and the shop's two flags through a DataOutputStream.
 * load reads them back in the same order into the running engine, so the two methods must change
 * together. Each save or load closes the shared store when it is done.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import app.quest.Engine;
import app.screen.SmsPurchaseScreen;
import data.PacketFactory;
import model.Item;
import model.Player;
import model.Quest;

/**
 * The saved game in RMS, a record a slot: the player, the quest states and the shop's per-game
 * flags. An instance is the open store (Controller.store).
 */
public final class GameSettings {
	private static final String STORE_NAME = "save";
	private RecordStore records;

	/**
	 * Opens the store on first use, creating it if absent, and reuses it until close clears the
	 * field.
	 */
	private RecordStore open() throws Exception {
		if (this.records == null) {
			this.records = RecordStore.openRecordStore(STORE_NAME, true);
		}
		return this.records;
	}

	public final void close() {
		if (this.records != null) {
			try {
				this.records.closeRecordStore();
			} catch (Exception ignored) {
			}
			this.records = null;
		}
	}

	/**
	 * Any failure to open or count the store is treated as having no save.
	 */
	public static boolean isEmpty() {
		try {
			return Controller.store.open().getNumRecords() == 0;
		} catch (Exception e) {
			return true;
		}
	}

	public static void save(int slot) {
		Player player = Engine.getInstance().getPlayer();
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			out.writeInt(player.level);
			out.writeInt(player.exp);
			out.writeLong(player.gold);
			out.writeInt(player.skillPoints);
			// Each list is written as its size, then one short id per item.
			writeItems(out, player.items);
			writeItems(out, player.getInventory());
			Quest[] quests = Engine.getInstance().getQuestManager().getQuestList();
			for (int i = 0; i < quests.length; ++i) {
				out.writeByte(quests[i].state);
			}
			out.writeBoolean(SmsPurchaseScreen.bonusUnlocked);
			out.writeBoolean(SmsPurchaseScreen.unlockFlag);
			byte[] data = buffer.toByteArray();
			RecordStore store = Controller.store.open();
			// Record ids start at 1, so empty records are added until one exists at id slot + 1;
			// for slot 0, one record is enough.
			while (store.getNumRecords() <= slot) {
				store.addRecord(null, 0, 0);
			}
			store.setRecord(slot + 1, data, 0, data.length);
			Controller.store.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Puts the game saved in the slot into the running engine. */
	public static void load(int slot) {
		Player player = Engine.getInstance().getPlayer();
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Controller.store.open().getRecord(slot + 1)));
			player.level = in.readInt();
			player.exp = in.readInt();
			player.gold = in.readLong();
			player.skillPoints = in.readInt();
			// Fields are read in the order save wrote them, since a misplaced field shifts every
			// later one.
			readItems(in, player.items);
			readItems(in, player.getInventory());
			Quest[] quests = Engine.getInstance().getQuestManager().getQuestList();
			for (int i = 0; i < quests.length; ++i) {
				quests[i].state = in.readByte();
			}
			SmsPurchaseScreen.bonusUnlocked = in.readBoolean();
			SmsPurchaseScreen.unlockFlag = in.readBoolean();
			Controller.store.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeItems(DataOutputStream out, Vector items) throws Exception {
		out.writeInt(items.size());
		for (int i = 0; i < items.size(); ++i) {
			out.writeShort(((Item) items.elementAt(i)).id);
		}
	}

	private static void readItems(DataInputStream in, Vector items) throws Exception {
		// The list is cleared first, so the loaded ids replace its contents; each id becomes a new
		// Item from the factory.
		items.removeAllElements();
		for (int i = in.readInt(); i > 0; --i) {
			items.addElement(PacketFactory.getInstance().createItem(in.readShort()));
		}
	}
}
