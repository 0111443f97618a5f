/*
 * Shows one SMS-paid offer, sends the purchase message when the player accepts, and grants the
 * matching reward once enough sends succeed. setItem picks the offer by index into three parallel
 * static arrays (titles, descriptions, and the per-offer values passed to SmsSender.send), then
 * runs the frame loop directly. Each accept press either leaves after a success or sends. A
 * success raises the sent counter and, on reaching requiredCount, applies the reward for that
 * index and saves. One flag is kept in the record store "HDSMS" across restarts: enter loads it,
 * or creates the record on first run.
 */
package app.screen;

import app.quest.DialogManager;

import data.PacketFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import main.Controller;
import main.GameCanvas;
import main.GameSettings;

import sms.SmsSender;

import ui.Metrics;

import unnamed.Static;

public final class SmsPurchaseScreen extends BaseScreen {
	private boolean sending = false;
	/**
	 * Index of the chosen offer, used for itemTitles, itemDescriptions, itemCounts and the reward
	 * switch.
	 */
	private int in = 0;
	/**
	 * Count of successful sends for the current offer; setItem resets it.
	 */
	private int input = 0;
	// number of messages needed before the purchase is granted
	private int requiredCount;
	private String sName = "";
	private String sInfo = "";

	/**
	 * Once true, the accept key leaves the screen instead of sending again.
	 */
	private boolean sendSuccess;

	public SmsPurchaseScreen(GameCanvas game) {
		super(game);
	}

	public final void enter() {
		super.enter();

		// beginFade returns true only when the store had no records, so on first run the current
		// savedFlag is written to create record 1; later runs just load it.
		if (beginFade()) {
			saveFlag();
		}
	}

	public final void exit() {
		super.exit();

		this.resetInput();
	}

	public final void loop() {
		boolean running = true;
		while(running) {
			this.getTick();
			this.game.tick();

			// Key 1 or a tap on the left soft key area; the right side is handled below.
			if (GameCanvas.isKeyPressed(1) || isLeftSoftKeyPressed()) {
				if (sendSuccess) {
					running = false;
				}else {
					// Set before painting so the in-progress notice is on screen while
					// SmsSender.send blocks.
					sending = true;
					this.graphics.setFont(Metrics.font);
					this.paint(this.graphics);

					if(SmsSender.send(itemCounts[in])) {
						this.paint(this.graphics);
						Controller.instance.flush();

						try {
							// Keeps the sending notice up for three seconds after a successful
							// send before the result is painted.
							Thread.sleep(3000L);
						} catch (InterruptedException ignored) {
						}
						sending = false;

						// With requiredCount set to 1 by setItem, the first success sets
						// sendSuccess.
						if (++input >= requiredCount) {
							sendSuccess = true;
						}
						this.paint(this.graphics);
						Controller.instance.flush();
						DialogManager.getInstance().showMessage( SmsPurchaseScreen.this,"Gửi Thành công!");
						if(input >= requiredCount){
							sendSuccess = true;
							// Each case matches the same index in itemTitles; every case but 6
							// saves slot 0 through GameSettings and announces the auto-save.
							switch(in) {
								case 0:
									// Adds item 7 with a count of 2, plus 3 * 1000 = 3000 gold.
									DialogManager.getInstance().getPlayer().addItem(PacketFactory.getInstance().createItem((short) 7), 2);
									DialogManager.getInstance().getPlayer().addGold(3 * 1000L);
									GameSettings.save(0);
									DialogManager.getInstance().showMessage(SmsPurchaseScreen.this,"Đã tự động lưu trữ!");
									break;
								case 1:
									DialogManager.getInstance().getPlayer().addGold(20000L);
									GameSettings.save(0);
									DialogManager.getInstance().showMessage(SmsPurchaseScreen.this,"Đã tự động lưu trữ!");
									break;
								case 2:
									bonusUnlocked = true;
									GameSettings.save(0);
									DialogManager.getInstance().showMessage(SmsPurchaseScreen.this,"Đã tự động lưu trữ!");
									break;
								case 3:
									// The requirement is read again on each pass, so every
									// iteration adds whatever the player's current level needs at
									// that moment.
									for(int z = 0; z < 10; ++z) {
										DialogManager.getInstance().getPlayer().addExp(DialogManager.getInstance().getPlayer().getExpToNextLevel());
									}
									GameSettings.save(0);
									DialogManager.getInstance().showMessage(SmsPurchaseScreen.this,"Đã tự động lưu trữ!");
									break;
								case 4:
									DialogManager.getInstance().getPlayer().addSkillPoints(16);
									GameSettings.save(0);
									DialogManager.getInstance().showMessage(SmsPurchaseScreen.this,"Đã tự động lưu trữ!");
									break;
								case 5:
									DialogManager.getInstance().getPlayer().getInventory().add(PacketFactory.getInstance().createEquipment((short) 4));
									unlockFlag=true;
									GameSettings.save(0);
									DialogManager.getInstance().showMessage(SmsPurchaseScreen.this,"Đã tự động lưu trữ!");
									break;
								case 6:
									// Persisted to the HDSMS record instead of through
									// GameSettings, so it is kept apart from the save slot.
									savedFlag = true;
									saveFlag();
									break;
							}
						}
					}else{
						// input is left unchanged on failure, so the player can press accept again
						// to retry.
						sending = false;
						this.paint(this.graphics);
						Controller.instance.flush();
						DialogManager.getInstance().showMessage( SmsPurchaseScreen.this,"Gửi Thất bại!");
					}
				}
			} else if (GameCanvas.isKeyPressed(2) || isRightSoftKeyPressed()) { // vi tri Quay
				running = false;
			}

			this.paint(this.graphics);
			this.flushFrame();
			// Clearing presses at the end of each frame makes one press trigger at most one send.
			GameCanvas.clearKeyPresses();
		}
	}

	public final void paint(Graphics g) {
		// Returns at once while no Graphics is available.
		if (g == null) return;

		g.setFont(Metrics.font);
		g.setColor(0);
		g.setClip(0, 0, 320, 240);
		g.fillRect(0, 0, 320, 240);

		g.setColor(0xffffff);
		GameCanvas.drawWrappedText(g, this.sName, 20, 20, 280, Metrics.lineHeight, 1, true);

		// The sending notice wins; otherwise the description shows only before any send succeeded,
		// and the congratulation shows once sendSuccess is set.
		if (this.sending) {
			GameCanvas.drawWrappedText(g, "Đang gửi... Xin đừng thoát khỏi trò chơi trong khi đang gửi.", 20, 20 + Metrics.lineHeight, 280, Metrics.lineHeight, 0, true);
		} else if (!sendSuccess) {
			if (input == 0) {
				GameCanvas.drawWrappedText(g, this.sInfo, 20, 20 + Metrics.lineHeight, 280, Metrics.lineHeight, 0, true);
			}
		} else {
			GameCanvas.drawWrappedText(g, "Chúc mừng bạn! Đã nhận thành công【" + this.sName + "】！", 20, 20 + Metrics.lineHeight, 280, Metrics.lineHeight, 0, true);
		}

		Metrics.drawText(g, "Chấp nhận", 0, 16777215, 1, 239, 36);
		Metrics.drawText(g, "Quay lại", 0, 16777215, 319, 239, 40);
	}

	/**
	 * Calls loop without enter or exit; graphics is still fetched by getTick at the start of each
	 * frame.
	 */
	public final void setItem(int itemIndex) {
		this.in = itemIndex;
		this.sName = itemTitles[this.in];
		this.sInfo = itemDescriptions[this.in];
		this.input = 0;
		this.requiredCount = 1;
		this.sendSuccess = false;
		this.loop();
	}

	public static boolean bonusUnlocked = false;
	public static boolean savedFlag = false;
	public static boolean unlockFlag = false;

	/**
	 * Opens or creates HDSMS and, if it has records, reads savedFlag from record 1. Returns true
	 * only for an empty store; any exception is printed and gives false.
	 */
	private static boolean beginFade() {
		boolean i=false;
		try {

			RecordStore recordStore = RecordStore.openRecordStore("HDSMS", true);
			if (recordStore.getNumRecords() != 0) {
				byte[] record = recordStore.getRecord(1);
				ByteArrayInputStream bytes = new ByteArrayInputStream(record);
				DataInputStream data = new DataInputStream(bytes);
				SmsPurchaseScreen.savedFlag = data.readBoolean();
				data.close();
				bytes.close();
			}
			else i=true;
			recordStore.closeRecordStore();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return i;
	}

	/**
	 * Writes savedFlag as a single boolean, adding the record when the store is empty and
	 * otherwise overwriting record 1.
	 */
	private static void saveFlag() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("HDSMS", true);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			out.writeBoolean(savedFlag);
			byte[] data = buffer.toByteArray();
			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(data, 0, data.length);
			} else {
				recordStore.setRecord(1, data, 0, data.length);
			}

			recordStore.closeRecordStore();
			out.close();
			buffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String[] itemTitles;
	private static String[] itemDescriptions;
	private static int[] itemCounts;

	/**
	 * Resets the three static flags and fills the parallel arrays, each with seven entries, one
	 * per case of the reward switch.
	 */
	public static void cinitclone() {
		SmsPurchaseScreen.bonusUnlocked = false;
		SmsPurchaseScreen.savedFlag = false;
		SmsPurchaseScreen.unlockFlag = false;
		SmsPurchaseScreen.itemTitles = new String[]{"Mua Hồi sinh tại chỗ", "Mua Vàng", "Kinh nghiệm gấp đôi", "Mua Cấp độ", "Mua điểm Kỹ năng", "Mua Hiên Viên Thần Kiếm", "Mở thêm bài"};
		SmsPurchaseScreen.itemDescriptions = new String[]{"Phục sinh ngay tại nơi đã chết,chi phí 5000 VND,5000 VND/Tin nhắn,Tổng cộng 1 tin nhắn", "Mua 20000 Vàng, chi phí 5000 VND, 5000 VND/Tin nhắn, Tổng cộng 1 tin nhắn", "Chỉ mua được 1 lần điểm kinh nghiệm sẽ tăng gấp đôi, chi phí 5000 VND,5000 VND/Tin nhắn, Tổng cộng 1 tin nhắn", "Mua cấp độ chiến đấu  tăng lên 10 lần, chi phí 5000 VND,5000 VND/Tin nhắn ,Tổng cộng 1 tin nhắn", "Mua 16 điểm kỹ năng để nâng cấp các kỹ năng trong cột, chi phí 5000 VND,5000 VND/Tin nhắn,Tổng cộng 1 tin nhắn", "Chỉ mua được 1 lần cây Hiên Viên Thần kiếm  mạnh nhất và tuyệt nhất, chi phí 5000 VND, 5000 VND/Tin nhắn, tổng cộng 1 tin nhắn", "Kích hoạt trò chơi bản đầy đủ,chi phí 15.000 VND,15000 VND/tin nhắn,Tổng cộng 1 tin nhắn"};
		SmsPurchaseScreen.itemCounts = new int[]{1, 1, 1, 1, 1, 1, 0};
	}

	/**
	 * Nulls the arrays, so cinitclone must run again before setItem is used.
	 */
	public static void clears() {
		SmsPurchaseScreen.bonusUnlocked = false;
		SmsPurchaseScreen.savedFlag = false;
		SmsPurchaseScreen.unlockFlag = false;
		SmsPurchaseScreen.itemTitles = (String[])null;
		SmsPurchaseScreen.itemDescriptions = (String[])null;
		SmsPurchaseScreen.itemCounts = null;
	}

	static  {
		// cinitclone runs here at class load, so the arrays are filled before the first setItem.
		Static.regClass(9);
		SmsPurchaseScreen.cinitclone();
	}
}
