/*
 * Shows a modal list of non-blank text options centred on a 320x240 screen and returns the picked
 * index. A caller runs enter first, which builds the Menu and item array, then calls chooseFive or
 * chooseSix. These compact the options, size the Menu and hand control to loop, which blocks with
 * the game timer paused until a tap, the confirm key or the cancel key stores m_result. exit
 * releases the Menu and clears the array, so the choose methods need enter to have run since the
 * last exit.
 */
package app.quest;

import app.screen.BaseScreen;
import ui.DrawUtil;
import ui.Menu;
import ui.Metrics;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ChoiceDialog extends BaseScreen {

    private Menu menu;
    /**
     * Count of options kept after filtering; the first m_numItems slots of m_items hold them, and
     * keyboard selection wraps within this count.
     */
    private byte m_numItems = 0;
    private byte m_selected = 0;
    private String[] m_items;
    /**
     * Index handed back to the caller: the compacted row on confirm, or 100 when cancelled or when
     * no option was kept.
     */
    private int m_result;

    public ChoiceDialog(final GameCanvas canvas) {
        super(canvas);
    }

    public final void enter() {
        super.enter();
        this.m_numItems = 0;
        this.m_items = new String[5];

        for (int i = 0; i < 5; ++i) {
            this.m_items[i] = "";
        }

        // Placeholder five-row box centred on (160,120); chooseFive and chooseSix replace these
        // bounds with ones sized to the kept options.
        this.menu = new Menu(160 - 3 * Metrics.charWidth, 120 - 5 * Metrics.lineHeight / 2, 6 * Metrics.charWidth, 5 * Metrics.lineHeight);
        this.menu.setStyle((byte) 5, 16777215, false);
        this.menu.setSelectedIndex((byte) 0);
    }

    public final void exit() {
        super.exit();
        this.menu.release();
        this.menu = null;

        for (int i = 0; i < 5; ++i) {
            this.m_items[i] = null;
        }

        this.m_items = null;
    }

    public final void loop() {
        this.game.timer.pause();
        boolean running = true;

        while (running) {
            int tick = this.getTick();
            this.game.tick();

            // tapping the selected row confirms it, tapping another row selects it
            for (int row = 0; row < this.menu.getItemCount(); ++row) {
                // Row hit box: rows stack down from the Menu top in item-height steps, shifted up
                // by half the spare space between item height and font height so the box lines up
                // with the drawn text.
                if (this.isTouchIn(this.menu.getX(), this.menu.getY() + row * this.menu.getItemHeight() - (this.menu.getItemHeight() - this.graphics.getFont().getHeight()) / 2, this.menu.getWidth(), this.menu.getItemHeight())) {
                    if (this.m_selected == row) {
                        running = false;
                        this.m_result = this.m_selected;
                        this.resetInput();
                        break;
                    }

                    this.m_selected = (byte) row;
                    this.menu.setSelectedIndex(this.m_selected);
                }
            }

            // The first test (or left soft key) confirms the highlighted row and the second (or
            // right soft key) cancels with 100; only when neither fires does the pass step the
            // highlight and draw a frame.
            if (!GameCanvas.isKeyPressed(262657) && !this.isLeftSoftKeyPressed()) {
                if (!GameCanvas.isKeyPressed(2) && !this.isRightSoftKeyPressed()) {
                    if (GameCanvas.isKeyPressed(16448)) {
                        --this.m_selected;
                        // m_selected is a byte, so stepping back from 0 gives -1, which wraps to
                        // the last kept row.
                        if (this.m_selected < 0) {
                            this.m_selected = (byte) (this.m_numItems - 1);
                        }

                        this.menu.setSelectedIndex(this.m_selected);
                    } else if (GameCanvas.isKeyPressed(36864)) {
                        // Stepping forward past the last kept row wraps to 0.
                        ++this.m_selected;
                        if (this.m_selected >= this.m_numItems) {
                            this.m_selected = 0;
                        }

                        this.menu.setSelectedIndex(this.m_selected);
                    }

                    // The engine update and view draw keep the scene behind the dialog moving; the
                    // border and Menu are painted over it before the frame is flushed.
                    Engine.getInstance().update();
                    this.updateView(tick);
                    this.drawView();
                    DrawUtil.drawBorder(this.graphics, 1, 240, 318, DrawUtil.borderImage);
                    this.menu.paint(this.graphics);
                    this.flushFrame();
                    continue;
                }

                running = false;
                this.m_result = 100;
                this.resetInput();
                break;
            }

            running = false;
            this.m_result = this.m_selected;
            this.resetInput();
            break;
        }

        // Clears input once more on the way out and resumes the timer paused at the top of loop.
        this.resetInput();
        this.game.timer.resume();
    }

    public final void paint(Graphics g) {
    }

    /**
     * Skips null, empty and "0" arguments and packs the rest in order, so the result counts kept
     * options only: for ("Yes", "0", "", "No", null) the menu shows Yes and No, and choosing No
     * returns 1, not 3. With nothing kept, loop never runs and 100 is returned.
     */
    public final int chooseFive(final String first, final String second, final String third, final String fourth, final String fifth) {
        this.m_result = 100;
        this.m_numItems = 0;
        this.m_selected = 0;
        String[] options = new String[]{first, second, third, fourth, fifth};

        for (int i = 0; i < 5; ++i) {
            if (options[i] != null && !options[i].equals("") && !options[i].equals("0")) {
                this.m_items[this.m_numItems] = options[i];
                ++this.m_numItems;
            }
        }

        if (this.m_numItems != 0) {
            // Each row is line height plus 4; with a line height of 16 and two items the box is 40
            // high starting at y 100, centring it on 120.
            int rowHeight = 4 + Metrics.lineHeight;
            this.menu.setBounds(160 - 3 * Metrics.charWidth, 120 - rowHeight * this.m_numItems / 2, 6 * Metrics.charWidth, rowHeight * this.m_numItems);
            this.menu.setStyle(this.m_numItems, 16777215, false);
            this.menu.setItems(this.m_items);
            this.menu.setVisible(true);
            this.menu.setSelectedIndex(this.m_selected);
            this.loop();

        }
        return this.m_result;

    }

    /**
     * Filters like chooseFive but allocates a fresh six-slot array and sizes the width to the
     * widest kept option instead of six characters.
     */
    public final int chooseSix(final String first, final String second, final String third, final String fourth, final String fifth, final String sixth) {
        this.m_items = new String[6];
        this.m_result = 100;
        this.m_numItems = 0;
        this.m_selected = 0;
        String[] options = new String[]{first, second, third, fourth, fifth, sixth};
        int maxWidth = 0;
        for (int i = 0; i < 6; ++i) {
            if (options[i] != null && !options[i].equals("") && !options[i].equals("0")) {
                this.m_items[this.m_numItems] = options[i];
                ++this.m_numItems;
                // Width is the widest kept string plus 10 pixels; a 70-pixel string gives a box 80
                // wide starting at x 120.
                if (Metrics.font.stringWidth(options[i]) + 10 > maxWidth) {
                    maxWidth = Metrics.font.stringWidth(options[i]) + 10;
                }
            }
        }

        if (this.m_numItems != 0) {
            int rowHeight = 4 + Metrics.lineHeight;
            this.menu.setBounds(160 - maxWidth / 2, 120 - rowHeight * this.m_numItems / 2, maxWidth, rowHeight * this.m_numItems);
            this.menu.setStyle(this.m_numItems, 16777215, false);
            this.menu.setItems(this.m_items);
            this.menu.setVisible(true);
            this.menu.setSelectedIndex(this.m_selected);
            this.loop();

        }
        return this.m_result;

    }
}
