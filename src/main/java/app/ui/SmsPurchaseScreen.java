/*
 * Shows one SMS-paid item and runs its purchase. selectItem loads the name and description from
 * static tables by index, resets the counters and runs the blocking update loop. On accept the
 * loop paints a sending state, calls SmsSender.send with the item's table value and waits three
 * seconds on success. Once sentCount reaches requiredSends, it grants the reward for that index
 * and saves through GameSettings.save(0). storeFlag is stored separately as one boolean in record
 * 1 of the record store "HDSMS". The static tables are filled by cinitclone and set to null by
 * clears.
 */
package app.ui;

import app.quest.DialogManager;

import ui.Metrics;

import data.PacketFactory;

import sms.SmsSender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import main.GameCanvas;
import main.GameSettings;
import main.Controller;

import unnamed.Static;

public final class SmsPurchaseScreen extends Screen {
    /**
     * itemNames, itemDescriptions and itemRequiresSend are parallel arrays indexed by itemIndex,
     * each with 7 entries.
     */
    private static String[] itemNames;
    private static String[] itemDescriptions;
    /**
     * This value is passed to SmsSender.send; the number of sends needed is held in requiredSends
     * instead.
     */
    private static int[] itemRequiresSend;
    private String itemName;
    private String itemDescription;
    private int itemIndex;
    private int requiredSends;
    private int sentCount;
    /**
     * completed becomes true once enough sends succeed. sending is true only while a send is shown
     * as in progress.
     */
    private boolean completed;
    private boolean sending;
    /**
     * purchased is set by item 2, storeFlag by item 6 (and written to the record store), and
     * bagPurchased by item 5.
     */
    public static boolean purchased;
    public static boolean storeFlag;
    public static boolean bagPurchased;

    public SmsPurchaseScreen(GameCanvas canvas) {
        super(canvas);
        itemName = "";

        itemDescription = "";

    }

    /**
     * When the store has no records, the current storeFlag is written so that record 1 exists.
     * Otherwise isFirstRun has already loaded storeFlag from that record.
     */
    public final void init() {
        super.init();
        if (isFirstRun()) saveFlag();
    }

    public final void exit() {
        super.exit();
        resetInput();
    }

    /**
     * Each frame refreshes graphics through readTimer, ticks the canvas, handles accept (key 1 or
     * left button) or back (key 2 or right button), then paints and flushes. Pressing accept after
     * completion leaves the loop.
     */
    public final void update() {
        boolean cont = true;
        while (cont) {
            readTimer();
			canvas.tick();
            if (GameCanvas.isKeyPressed(1) || isLeftButtonPressed()) {
                if (completed) {
                    cont = false;
                } else {

                // The screen is painted and flushed before the blocking send, so the sending
                // message stays visible during the call.
                sending = true;
                graphics.setFont(Metrics.font);

                paint(graphics);

                Controller.instance.flush();

                boolean ret = SmsSender.send(itemRequiresSend[itemIndex]);

                // On failure sentCount is unchanged and completed stays false, so pressing accept
                // again retries.
                if (!ret) {
                    sending = false;
                    paint(graphics);
                    Controller.instance.flush();
                    DialogManager.getInstance().showMessage(this, "Gửi Thất bại!");
                } else {
                    paint(graphics);
                    Controller.instance.flush();
                    // An interrupt only ends the wait early; it does not cancel the send.
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                    }
                    sending = false;
                    sentCount++;

                    // completed is set before painting, so this frame already shows the
                    // congratulation text. The same test is repeated below to grant the reward.
                    if (sentCount >= requiredSends) {
                        completed = true;
                    }
                    paint(graphics);
                    Controller.instance.flush();
                    DialogManager.getInstance().showMessage(this, "Gửi Thành công!");

                    if (sentCount >= requiredSends) {

                        completed = true;

                        // Items 0 to 5 grant their reward, save slot 0 and show a notice. Item 6
                        // only sets storeFlag and writes it to the record store.
                        switch (itemIndex) {
                            case 0:
                                DialogManager.getInstance().getPlayer().addItem(PacketFactory.getInstance().createItem((short) 7), 2);
                                DialogManager.getInstance().getPlayer().addGold(3000L);
                                GameSettings.save(0);
                                DialogManager.getInstance().showMessage(this, "Đã tự động lưu trữ!");
                                break;

                            case 1:
                                DialogManager.getInstance().getPlayer().addGold(20000L);
                                GameSettings.save(0);
                                DialogManager.getInstance().showMessage(this, "Đã tự động lưu trữ!");
                                break;

                            case 2:
                                purchased = true;
                                GameSettings.save(0);
                                DialogManager.getInstance().showMessage(this, "Đã tự động lưu trữ!");
                                break;

                            case 3:
                                // The experience needed is read again on each of the 10 passes,
                                // after the previous addExp.
                                for (int i = 0; i < 10; i++) {
                                    DialogManager.getInstance().getPlayer().addExp(DialogManager.getInstance().getPlayer().getExpToNextLevel());
                                }
                                GameSettings.save(0);
                                DialogManager.getInstance().showMessage(this, "Đã tự động lưu trữ!");
                                break;

                            case 4:
                                DialogManager.getInstance().getPlayer().addSkillPoints(16);
                                GameSettings.save(0);
                                DialogManager.getInstance().showMessage(this, "Đã tự động lưu trữ!");
                                break;

                            case 5:
                                DialogManager.getInstance().getPlayer().getInventory().add(PacketFactory.getInstance().createEquipment((short) 4));
                                bagPurchased = true;
                                GameSettings.save(0);
                                DialogManager.getInstance().showMessage(this, "Đã tự động lưu trữ!");
                                break;

                            case 6:
                                storeFlag = true;
                                saveFlag();
                                break;
                            default:
                                break;
                        }
                    }
                }
                }
            } else if (GameCanvas.isKeyPressed(2) || isRightButtonPressed()) {
                cont = false;
            }

            paint(graphics);

            flush();
            // Clearing presses at the end of each frame makes one key press act only once.
            GameCanvas.clearKeyPresses();
        }
    }

    /**
     * Returns at once on a null Graphics. After the black fill, the body shows one of three texts:
     * the sending notice, the description (only before the first successful send), or the
     * congratulation once completed.
     */
    public final void paint(Graphics g) {

        if (g == null) return;
        g.setFont(Metrics.font);
        g.setColor(0);
        g.setClip(0, 0, 360, 360);
        g.fillRect(0, 0, 360, 360);


        g.setColor(16777215);

        GameCanvas.drawWrappedText(g, itemName, 20, 20, 320, Metrics.lineHeight, 1, true);
        if (sending) {
            GameCanvas.drawWrappedText(g, "Đang gửi... Xin đừng thoát khỏi trò chơi trong khi đang gửi.", 20, 20 + Metrics.lineHeight, 320, Metrics.lineHeight, 0, true);
        } else if (!completed) {
            if (sentCount == 0) {
                GameCanvas.drawWrappedText(g, itemDescription, 20, 20 + Metrics.lineHeight, 320, Metrics.lineHeight, 0, true);
            }
        } else {
            GameCanvas.drawWrappedText(g, new StringBuffer().append("Chúc mừng bạn! Đã nhận thành công【").append(itemName).append("\u3011！").toString(), 20, 20 + Metrics.lineHeight, 320, Metrics.lineHeight, 0, true);
        }

        // The two labels sit in the bottom corners, over the areas tested by isLeftButtonPressed
        // and isRightButtonPressed.
        Metrics.drawText(g, "Chấp nhận", 0, 16777215, 1, 359, 36);
        Metrics.drawText(g, "Quay lại", 0, 16777215, 359, 359, 40);
    }

    /**
     * 選択商品
     *
     * @param itemIndex
     */
    public final void selectItem(int itemIndex) {
        // The index is not checked; it must be between 0 and 6, and the tables must be filled.
        // This method calls update directly, not run, so init and exit are not called here.
        this.itemIndex = itemIndex;
        itemName = itemNames[this.itemIndex];
        itemDescription = itemDescriptions[this.itemIndex];
        sentCount = 0;


        // Every item needs exactly one successful send.
        requiredSends = 1;
        completed = false;
        update();
    }

    /**
     * Returns true only when the store opens with zero records. openRecordStore with true creates
     * a missing store. Any exception is printed and the method returns false.
     */
    private static boolean isFirstRun() {
        boolean rc = false;
        try {
            RecordStore rs = RecordStore.openRecordStore("HDSMS", true);
            int nums = rs.getNumRecords();
            if (nums != 0) {
                byte[] data = rs.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);

                storeFlag = dis.readBoolean();
                dis.close();
                bais.close();
            } else {
                rc = true;
            }

            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rc;
    }

    /**
     * RMSフラグ保存処理
     * セーブ
     */
    private static void saveFlag() {
        // The first record added to a new store gets id 1, so later saves overwrite that same
        // record.
        try {
            RecordStore rs = RecordStore.openRecordStore("HDSMS", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeBoolean(storeFlag);
            byte[] data = baos.toByteArray();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }

            rs.closeRecordStore();
            dos.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Runs at class load, then fills the tables through cinitclone.
        Static.regClass(9);
        cinitclone();
    }

    /**
     * Resets the three flags and rebuilds the tables, so it can restore state after clears.
     */
    public static void cinitclone() {
        purchased = false;
        storeFlag = false;
        bagPurchased = false;

        itemNames = new String[]{
        		"Mua Hồi sinh tại chỗ", 
        		"Mua Vàng", 
        		"Kinh nghiệm gấp đôi", 
        		"Mua Cấp độ", 
        		"Mua điểm Kỹ năng", 
        		"Mua Hiên Viên Thần Kiếm", 
        		"Mở thêm bài", 
        };

        itemDescriptions = new String[]{
                "Phục sinh ngay tại nơi đã chết,chi phí 5000 VND,5000 VND/Tin nhắn,Tổng cộng 1 tin nhắn",
                "Mua 20000 Vàng, chi phí 5000 VND, 5000 VND/Tin nhắn, Tổng cộng 1 tin nhắn",
                "Chỉ mua được 1 lần điểm kinh nghiệm sẽ tăng gấp đôi, chi phí 5000 VND,5000 VND/Tin nhắn, Tổng cộng 1 tin nhắn",
                "Mua cấp độ chiến đấu  tăng lên 10 lần, chi phí 5000 VND,5000 VND/Tin nhắn ,Tổng cộng 1 tin nhắn",
                "Mua 16 điểm kỹ năng để nâng cấp các kỹ năng trong cột, chi phí 5000 VND,5000 VND/Tin nhắn,Tổng cộng 1 tin nhắn",
                "Chỉ mua được 1 lần cây Hiên Viên Thần kiếm  mạnh nhất và tuyệt nhất, chi phí 5000 VND, 5000 VND/Tin nhắn, tổng cộng 1 tin nhắn",
                "Kích hoạt trò chơi bản đầy đủ,chi phí 15.000 VND,15000 VND/tin nhắn,Tổng cộng 1 tin nhắn",
        };

        // The last entry, used for item 6, passes 0 to SmsSender.send.
        itemRequiresSend = new int[]{1, 1, 1, 1, 1, 1, 0};
    }
    /**
     * After this, selectItem throws until cinitclone runs again.
     */
    public static void clears(){
		purchased = false;
        storeFlag = false; 
        bagPurchased = false;
		itemNames = null;
        itemDescriptions = null;
        itemRequiresSend = null;
	}
}
