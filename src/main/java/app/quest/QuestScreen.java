/*
 * Quest book screen with two tabs: tab 0 shows the single active main quest from the quest
 * manager, and tab 1 lists quests through a Menu. open() attaches the book, loads main or sub
 * quests into the quests array and the list, counts items, then blocks in loop() until the player
 * leaves or a confirmation finishes. loop() is a small state machine: NORMAL handles touch and
 * keys, refreshState() decides whether an accept or complete prompt appears, and the confirm
 * states call the quest manager and end the loop. enter() must run before open(), because open()
 * uses questList. drawContent() also switches tabs on touch, so painting reads input too.
 */
package app.quest;

import app.screen.BaseScreen;
import ui.Dialog;
import ui.DrawUtil;
import ui.Menu;
import ui.Metrics;
import ui.TextBox;
import model.Quest;
import javax.microedition.lcdui.Graphics;
import main.Controller;
import main.GameCanvas;
import main.QuestBook;
import lib.gfx.text.font.label.QuestTab;

/**
 * Màn hình Nhiệm vụ.
 */
public final class QuestScreen extends BaseScreen {
    private QuestBook questBook;
    public QuestScreen(GameCanvas game) {
        super(game);
    }
    /**
     * 0 loads main quests and 1 loads sub quests; any other value leaves quests unchanged.
     */
    private byte mode = 0;
    private byte state = NORMAL;
    private static final byte NORMAL = 0;
    private static final byte CONFIRM_ACCEPT = 1;
    private static final byte CONFIRM_COMPLETE = 2;
    /**
     * Always 0 or 1; the key handlers wrap it around in both directions.
     */
    private byte tabIndex = 0;
    private byte selectedIndex = 0;
    /**
     * False while focus is on the tab row; true while focus is inside the list and the info box is
     * shown.
     */
    private boolean itemSelected;
    /**
     * On tab 0 this is 1 or 0 depending on canOpen; on tab 1 it is the number of leading non-null
     * list items.
     */
    private byte itemCount = 0;
    private Menu questList;
    private QuestTab[] tabs;
    private Quest[] quests;
    
    private TextBox infoBox;
    private Dialog dialog;
    
    public final void enter() {
        super.enter();
        infoBox = new TextBox(90, 162, 140, 35);
        infoBox.setMargin(4, 16);
        infoBox.setText("");
        infoBox.setLayout((byte)(140 / Metrics.unit), Metrics.lineHeight);
        
        questList = new Menu(86, 82, 138, 76);
        questList.setRows((byte)3);
        questList.setStyle((byte)3, 0xFFFFFF, false);
        questList.setSelectedIndex((byte)0);
        questList.setItems(game.getEngine().getQuestManager().getQuestList());
        
        tabs = new QuestTab[2];
        tabs[0] = DrawUtil.createTab("\u4e3b\u7ebf\u4efb\u52a1");
        tabs[1] = DrawUtil.createTab("\u652f\u7ebf\u4efb\u52a1");
        dialog = new Dialog(86, 82, 138, 76);
    }


    
    public final void exit() {
        super.exit();
        infoBox.release();
        infoBox = null;
        questList.release();
        questList = null;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = null;
        }
        tabs = null;
        if (quests != null) {
            for (int i = 0; i < quests.length; i++) {
                quests[i] = null;
            }
        }
        quests = null;
        dialog.release();
        dialog = null;
    }
    
    public final void loop() {
        game.timer.start();
        for (boolean running = true; running; ) {
            int time = getTick();
            game.tick();
            boolean keepRunning = true;
            switch (state) {
                case NORMAL:
                    if (tabIndex == 0) {
                        // On tab 0, touching the header row selects the single main quest;
                        // touching it again while it is already selected goes through refreshState
                        // and may open a prompt.
                        if (isTouchIn(86, 76, 138, Metrics.lineHeight + 4)) {
                            if (selectedIndex == 0 && itemSelected) {
                                refreshState();
                            }
                            selectedIndex = 0;
                            if (itemCount > 0) {
                                itemSelected = true;
                                updateInfo();
                            }
                            questList.setSelectedIndex(selectedIndex);
                        }
                    } else if (getDragDown(72, 16, 176, 208) != 0) {
                        // This drag handling runs only on tab 1: a downward drag inside the list
                        // area scrolls one row up, and an upward drag scrolls one row down.
                        questList.scrollTo(questList.getSelectedIndex() - 1);
                    } else if (getDragUp(72, 16, 176, 208) != 0) {
                        questList.scrollTo(questList.getSelectedIndex() + 1);
                    } else {
                        // The number of hit rows is the smaller of the item count and the visible
                        // rows; for example, 5 items with 3 visible rows test 3 rows.
                        int counter = (questList.getItemCount() > questList.getVisibleRows()) ? questList.getVisibleRows() : questList.getItemCount();
                        for (int i = 0; i < counter; i++) {
                            // The row rectangle is shifted up by half the gap between row height
                            // and font height; with a row height of 20 and a font height of 14,
                            // the shift is 3 pixels.
                            if (isTouchIn(questList.getX(), questList.getY() + i * questList.getItemHeight() - (questList.getItemHeight() - graphics.getFont().getHeight()) / 2, questList.getWidth(), questList.getItemHeight()) && questList.getItem(i) != null) {
                                // A second tap on the row that is already selected acts as a
                                // confirm.
                                if (selectedIndex == (questList.getSelectedIndex() + i) && itemSelected) {
                                    refreshState();
                                }
                                selectedIndex = (byte)(questList.getSelectedIndex() + i);
                                if (itemCount > 0) {
                                    itemSelected = true;
                                    updateInfo();
                                }
                                questList.setSelectedIndex(selectedIndex);
                            }
                        }
                    }
                    // At tab level, keys either enter the list, leave the screen, or cycle tabs;
                    // items are recounted because the count depends on the tab.
                    if (!itemSelected) {
                        // Chưa chọn mục: phím xác nhận, quay lại và đổi tab
                        if (GameCanvas.isKeyPressed(262657)) {
                            if (itemCount > 0) {
                                itemSelected = true;
                                updateInfo();
                            }
                        } else if (GameCanvas.isKeyPressed(2) || isRightSoftKeyPressed()) {
                            // itemSelected is false here, so updateInfo empties the info box
                            // before the loop ends.
                            updateInfo();
                            keepRunning = false;
                        } else if (GameCanvas.isKeyPressed(65792)) {
                            tabIndex--;
                            if (tabIndex < 0) {
                                tabIndex = 1;
                            }
                            countItems();
                        } else if (GameCanvas.isKeyPressed(132096)) {
                            tabIndex++;
                            if (tabIndex > 1) {
                                tabIndex = 0;
                            }
                            countItems();
                        }
                    } else {
                        // Đã chọn mục: phím xác nhận, quay lại và di chuyển lựa chọn
                        infoBox.update();
                        if (GameCanvas.isKeyPressed(262657) || isLeftSoftKeyPressed()) {
                            refreshState();
                        } else if (GameCanvas.isKeyPressed(2) || isRightSoftKeyPressed()) {
                            itemSelected = false;
                            updateInfo();
                        } else if (GameCanvas.isKeyPressed(16448)) {
                            // Moving up from index 0 wraps to itemCount - 1, for example 2 with
                            // three items.
                            selectedIndex--;
                            if (selectedIndex < 0) {
                                selectedIndex = (byte)(itemCount - 1);
                            }
                            updateInfo();
                        } else if (GameCanvas.isKeyPressed(36864)) {
                            selectedIndex++;
                            if (selectedIndex > (itemCount - 1)) {
                                selectedIndex = 0;
                            }
                            updateInfo();
                        }
                    }
                    break;
                case CONFIRM_ACCEPT:
                    // Confirm comes from a key, the left soft key or a touch on the left button
                    // area. A locked quest ignores the confirm and keeps the prompt open.
                    if (GameCanvas.isKeyPressed(262657) ||  isLeftSoftKeyPressed() || isTouchIn(104, 142, 40, 20)) {
                        if (!quests[selectedIndex].isLocked()) {
                            // A successful accept ends the loop. A failed one shows a fixed
                            // message and leaves state at CONFIRM_ACCEPT.
                            if (game.getEngine().getQuestManager().acceptQuest(quests[selectedIndex].getId())) {
                                state = NORMAL;
                                keepRunning = false;
                                break;
                            }
                            String text = "C\u1ed9t Nhi\u1ec7m v\u1ee5 \u0111\u00e3 \u0111\u1ea7y!";
                            dialog.open(text);
                            // This nested loop paints the screen and the dialog itself each frame,
                            // bypassing updateView and drawView, until the confirm key is pressed
                            // and the dialog reports done.
                            for (boolean loop = true; loop; ) {
                                game.tick();
                                int dialogTime = getTick();
                                if (GameCanvas.isKeyPressed(262657) && dialog.isDone()) {
                                    loop = false;
                                }
                                paint(graphics);
                                dialog.update(dialogTime);
                                dialog.paint(graphics);
                                flushFrame();
                            }
                            Controller.tracker.refresh();
                            resetInput();
                        }
                    } else if (GameCanvas.isKeyPressed(2) || isRightSoftKeyPressed() || isTouchIn(176, 142, 40, 20)) {
                        state = NORMAL;
                    }
                    break;
                case CONFIRM_COMPLETE:
                    if (GameCanvas.isKeyPressed(262657) ||  isLeftSoftKeyPressed() || isTouchIn(104, 142, 40, 20)) {
                        // Tab 0 completes the main quest without an id, while tab 1 passes the
                        // selected quest's id; both paths end the loop.
                        if (tabIndex == 0) {
                            game.getEngine().getQuestManager().completeMain();
                            state = NORMAL;
                            keepRunning = false;
                            break;
                        }
                        game.getEngine().getQuestManager().completeSub(quests[selectedIndex].getId());
                        state = NORMAL;
                        keepRunning = false;
                    } else if (GameCanvas.isKeyPressed(2) || isRightSoftKeyPressed() || isTouchIn(176, 142, 40, 20)) {
                        state = NORMAL;
                    }
                    break;
            }
            // Once the loop is ending, no final frame is drawn; otherwise the engine, the view and
            // this screen's overlay are drawn before each flush.
            running = keepRunning;
            if (running) {
                Engine.getInstance().update();
                updateView(time);
                drawView();
                paint(graphics);
                flushFrame();
            }
        }
        resetInput();
        game.timer.stop();
    }
    
    public final void open(QuestBook book, byte mode) {
        this.questBook = book;
        this.mode = mode;
        // The book is attached first because countItems and the canOpen checks in later calls take
        // the book as an argument.
        this.questBook.attach(game.getEngine().getQuestManager());
        if (this.mode == 0) {
            this.quests = this.questBook.getMainQuests();
        } else if (this.mode == 1) {
            this.quests = this.questBook.getSubQuests();
        }
        this.questList.setItems(this.quests);
        countItems();
        // This call blocks until the screen closes. Every exit path of loop() leaves state at
        // NORMAL, so only the book, tab and selection need resetting for the next open.
        loop();
        this.questBook = null;
        this.tabIndex = 0;
        this.selectedIndex = 0;
        this.itemSelected = false;
        this.itemCount = 0;
    }
    
    /**
     * Every state draws the content; the two confirm states add a prompt naming the quest.
     */
    public final void paint(Graphics g) {
        switch (state) {
        case NORMAL:
            drawContent(g);
            break;
        case CONFIRM_ACCEPT:
            drawContent(g);
            drawPrompt(g, "B\u1ea1n s\u1eb5n s\u00e0ng nh\u1eadn Nhi\u1ec7m v\u1ee5 ch\u1ee9");
            break;
        case CONFIRM_COMPLETE:
            drawContent(g);
            drawPrompt(g, "Giao n\u1ed9p Nhi\u1ec7m v\u1ee5 \u0111\u00e3 ho\u00e0n th\u00e0nh");
            break;
        }
    }
    
    /**
     * On tab 0, an active quest of type OPEN leads to the accept prompt and one of type DONE to
     * the complete prompt; other types keep NORMAL. On tab 1, only available quests can open a
     * prompt.
     */
    private void refreshState() {
        if (tabIndex == 0) {
            if (Engine.getInstance().getQuestManager().canOpen(questBook)) {
                Quest quest;
                if ((quest = Engine.getInstance().getQuestManager().getActiveQuest()).getType()
                        != Quest.DONE) {
                    if (quest.getType() == Quest.OPEN) {
                        state = CONFIRM_ACCEPT;
                    }
                } else state = CONFIRM_COMPLETE;
            }
        } else if (tabIndex == 1) {
            if (quests[selectedIndex].isAvailable()) {
                if (quests[selectedIndex].getType() == Quest.DONE) {
                    state = CONFIRM_COMPLETE;
                } else if (quests[selectedIndex].getType() == Quest.OPEN) {
                    state = CONFIRM_ACCEPT;
                }
            }
        }
    }
    
    /**
     * On tab 1, counting stops at the first null item, so items [a, b, null, c] give a count of 2.
     */
    private void countItems() {
        if (tabIndex == 0) {
            if (Engine.getInstance().getQuestManager().canOpen(questBook)) {
                itemCount = 1;
            } else {
                itemCount = 0;
            }
        } else {
            byte counter = 0;
            for (int i = 0; i < questList.getItemCount(); i++) {
                if (questList.getItem(i) == null) {
                    break;
                }
                counter++;
            }
            itemCount = counter;
        }
    }
    
    private void drawContent(Graphics g) {
        DrawUtil.drawBackground(g);
        int i = 0;
        // Unselected tabs are drawn in the loop, and the selected tab is drawn afterwards so it
        // overlaps its neighbours. The tab x positions are 101 and 161.
        while (i < 2) {
            boolean selected = false;
            if (tabIndex == i) {
                selected = true;
            }
            if (!selected) {
                DrawUtil.drawTab(g, (byte)1, (byte)0, 58, 101 + i * 60, 52, selected, tabs[i], 1);
            }
            // Touching a tab header switches the tab during painting and recounts its items.
            if (isTouchIn(101 + i * 60, 52, 57, 14)) {
                tabIndex = (byte)i;
                countItems();
            }
            i++;
        }
        DrawUtil.drawTab(g, (byte)1, (byte)0, 58, 101 + 60 * tabIndex, 52, true, tabs[tabIndex], 1);
        DrawUtil.drawSelection(g, 224, 72, 82, selectedIndex, itemCount);
        String s = "";
        if (tabIndex == 0) {
            if (Engine.getInstance().getQuestManager().canOpen(questBook)) {
                Quest quest;
                String title;
                if ((quest = game.getEngine().getQuestManager().getActiveQuest()) != null) {
                    title = quest.getTitle();
                    // The status text is set only for IN_PROGRESS or DONE; any other type leaves
                    // it blank.
                    if (quest.getType() == Quest.IN_PROGRESS) {
                        s = "\u0110ang Ti\u1ebfn h\u00e0nh";
                    } else if (quest.getType() == Quest.DONE) {
                        s = "\u0110\u00e3 ho\u00e0n th\u00e0nh";
                    }
                } else {
                    title = "";
                }
                DrawUtil.drawInfo(g, (byte)1, (byte)0, 138, 86, 76, itemSelected, title, s, 0xFFFFFF);
            }
        } else {
            // The list's selection and focus are synced with itemSelected before every paint.
            if (itemSelected) {
                questList.setSelectedIndex(selectedIndex);
                questList.setFocused(true);
            } else {
                questList.setFocused(false);
            }
            questList.paint(g);
        }
        if (itemSelected) {
            infoBox.paint(g);
        }
        DrawUtil.drawBorder(g, 1, 240, 318, DrawUtil.borderImage);
        // The clip is restored to the full 320 by 240 area after the border is drawn.
        g.setClip(0, 0, 320, 240);
    }
    
    /**
     * The text stays empty when no item is focused, and on tab 1 when the item is null or its
     * quest is unavailable.
     */
    private void updateInfo() {
        String s = "";
        if (itemSelected) {
            if (tabIndex == 0) {
                if (Engine.getInstance().getQuestManager().canOpen(questBook)) {
                    Quest quest;
                    if ((quest = game.getEngine().getQuestManager().getActiveQuest()) != null) {
                        s = quest.getDescription();
                    } else s = "";
                }
            } else if (questList.getItem(selectedIndex) != null && quests[selectedIndex].isAvailable()) {
                s = questList.getItem(selectedIndex).getDescription();
            } else s = "";
        }
        infoBox.setText(s);
        // Layout must follow setText so the new text is re-wrapped before the next paint.
        infoBox.layout();
        DrawUtil.resetDraw();
    }
    
    private void drawPrompt(Graphics g, String message) {
        // The clip is reset first because drawContent may leave a narrower clip from its tab and
        // list drawing.
        g.setClip(0, 0, 320, 240);
        DrawUtil.drawPanel(g, 100, 60, 120);
        DrawUtil.drawBorder(g, 104, 162, 112, DrawUtil.borderImage);
        String s;
        if (tabIndex == 0) {
            s = game.getEngine().getQuestManager().getActiveQuest().getTitle();
        } else s = questList.getItem(selectedIndex).getTitle();
        // The quest title is wrapped in angle brackets after the message, followed by a full-width
        // question mark, and wrapped to a width of 114.
        GameCanvas.drawWrappedText(g, message + "<" + s + ">？", 103, 70,
                            114, Metrics.lineHeight, 1, true);
    }
}
