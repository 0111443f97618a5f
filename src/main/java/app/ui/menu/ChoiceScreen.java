/*
 * Shows a small centred list of text options and blocks until the player picks one or cancels.
 * init builds the Menu and a five-slot items array. showMenu or showMenuSized packs the given
 * options into items, fits and centres the menu, then calls update. The update loop reads touch
 * and key input, redraws the game view beneath the menu and sets result. Callers get an index into
 * the packed list, or 100; exit releases the menu and items, so init must come first.
 */
package app.ui.menu;

import app.quest.Engine;
import ui.DrawUtil;
import ui.Menu;
import ui.Metrics;

import app.ui.Screen;
import main.GameCanvas;

import javax.microedition.lcdui.Graphics;

public final class ChoiceScreen extends Screen
{
    private Menu menu;
    private byte itemCount = 0;
    private String[] items;
    /**
     * Index in the packed list chosen by the player, or 100 when cancelled or when nothing was
     * shown.
     */
    private int result;
    private byte selectedIndex = 0;

    public ChoiceScreen(GameCanvas canvas)
    {
        super(canvas);
    }

    @Override
    public final void init()
    {
        super.init();

        this.itemCount = 0;
        byte itemHeight = Metrics.lineHeight;
        this.items = new String[5];

        for (int i = 0; i < 5; i++)
        {
            this.items[i] = "";
        }

        int menuWidth = Metrics.charWidth * 6;
        int menuHeight = itemHeight * 5;
        // These starting bounds are 6 characters wide and 5 lines tall, centred on (180, 180);
        // both show methods replace them with bounds fitted to the options.
        this.menu = new Menu(180 - Metrics.charWidth * 3, 180 - menuHeight / 2, menuWidth, menuHeight);
        this.menu.setStyle((byte)5, 16777215, false);
        this.menu.setSelectedIndex((byte)0);
    }

    @Override
    public final void exit()
    {
        super.exit();

        this.menu.release();
        this.menu = null;

        for (int i = 0; i < 5; i++)
        {
            this.items[i] = null;
        }

        this.items = null;
    }

    @Override
    public final void update()
    {
        // The loop blocks until a row is chosen or the menu is cancelled. The game timer is paused
        // around it.
        this.canvas.timer.pause();

        boolean active = true;

        while (active)
        {
            int dt = this.readTimer();
            this.canvas.tick();

            // a tap on a row selects it, a tap on the selected row confirms it
            for (int i = 0; i < this.menu.getItemCount(); i++)
            {
                // A row's hit box starts at the menu top plus i item heights, raised by half the
                // space the item height leaves above the font height.
                if (this.isTouchIn
                    (
                        this.menu.getX(),
                        this.menu.getY() + i * this.menu.getItemHeight() - (this.menu.getItemHeight() - this.graphics.getFont().getHeight()) / 2,
                        this.menu.getWidth(),
                        this.menu.getItemHeight()
                    ))
                {
                    if (this.selectedIndex != i)
                    {
                        this.selectedIndex = (byte)i;
                        this.menu.setSelectedIndex(this.selectedIndex);
                    }
                    else
                    {
                        active = false;
                        this.result = this.selectedIndex;
                        this.resetInput();
                        // The key checks below still run in this iteration, with active already
                        // false.
                        break;
                    }
                }
            }

            // Tests run in this order: confirm keys or the left button take the highlighted index,
            // cancel keys or the right button give 100, otherwise up and down move the highlight
            // with wrap-around, and only then is a frame drawn.
            if (!GameCanvas.isKeyPressed(262657) && !this.isLeftButtonPressed())
            {
                if (!GameCanvas.isKeyPressed(2) && !this.isRightButtonPressed())
                {
                    if (GameCanvas.isKeyPressed(16448))
                    {
                        // A byte decrement from 0 gives -1, which wraps to the last item.
                        this.selectedIndex--;

                        if (this.selectedIndex < 0)
                        {
                            this.selectedIndex = (byte)(this.itemCount - 1);
                        }

                        this.menu.setSelectedIndex(this.selectedIndex);
                    }
                    else if (GameCanvas.isKeyPressed(36864))
                    {
                        this.selectedIndex++;

                        if (this.selectedIndex >= this.itemCount)
                        {
                            this.selectedIndex = 0;
                        }

                        this.menu.setSelectedIndex(this.selectedIndex);
                    }

                    // The engine and the view keep updating under the menu while it waits,
                    // although the canvas timer stays paused.
                    Engine.getInstance().update();
                    this.updateView(dt);
                    this.drawView();
                    DrawUtil.drawBorder(this.graphics, 1, 360, 358, DrawUtil.borderImage);
                    this.menu.paint(this.graphics);
                    this.flush();
                }
                else
                {
                    // 100 marks a cancelled menu
                    active = false;
                    this.result = 100;
                    this.resetInput();
                }
            }
            else
            {
                active = false;
                this.result = this.selectedIndex;
                this.resetInput();
            }
        }

        this.resetInput();
        // Paired with the pause at the top of this method.
        this.canvas.timer.resume();
    }

    @Override
    public final void paint(Graphics g)
    {
    }

    /**
     * Skips null, empty and "0" options and packs the rest in order, so the index refers to the
     * packed list: showMenu(null, "Yes", "0", "No", null) shows Yes and No and returns 1 for No.
     */
    public final int showMenu(String opt1, String opt2, String opt3, String opt4, String opt5)
    {
        this.result = 100;
        this.itemCount = 0;
        this.selectedIndex = 0;
        String[] input = new String[5];
        input[0] = opt1;
        input[1] = opt2;
        input[2] = opt3;
        input[3] = opt4;
        input[4] = opt5;

        for (int i = 0; i < 5; i++)
        {
            if (input[i] != null && !input[i].equals("") && !input[i].equals("0"))
            {
                this.items[this.itemCount] = input[i];
                this.itemCount++;
            }
        }

        // With no usable option the menu is not shown and 100 is returned at once.
        if (this.itemCount == 0)
        {
            return this.result;
        }
        else
        {
            // Each row gets 4 px more than a text line: with a 16 px line and 3 items the menu is
            // 60 px tall and its top is at 150.
            int itemHeight = Metrics.lineHeight + 4;
            int menuWidth = Metrics.charWidth * 6;
            int menuHeight = itemHeight * this.itemCount;
            this.menu.setBounds(180 - Metrics.charWidth * 3, 180 - menuHeight / 2, menuWidth, menuHeight);
            this.menu.setStyle(this.itemCount, 16777215, false);
            this.menu.setItems(this.items);
            this.menu.setVisible(true);
            this.menu.setSelectedIndex(this.selectedIndex);
            this.update();
            return this.result;
        }
    }

    public final int showMenuSized(String opt1, String opt2, String opt3, String opt4, String opt5, String opt6)
    {
        // Replaces the five-slot array from init with six slots, and later showMenu calls keep
        // using this array.
        this.items = new String[6];
        this.result = 100;
        this.itemCount = 0;
        this.selectedIndex = 0;
        String[] input = new String[6];
        input[0] = opt1;
        input[1] = opt2;
        input[2] = opt3;
        input[3] = opt4;
        input[4] = opt5;
        input[5] = opt6;
        int maxWidth = 0;

        for (int i = 0; i < 6; i++)
        {
            if (input[i] != null && !input[i].equals("") && !input[i].equals("0"))
            {
                this.items[this.itemCount] = input[i];
                this.itemCount++;

                // The width is the widest option plus 10 px: a widest string of 80 px gives a 90
                // px menu whose left edge is at 180 - 45 = 135.
                if (Metrics.font.stringWidth(input[i]) + 10 > maxWidth)
                {
                    maxWidth = Metrics.font.stringWidth(input[i]) + 10;
                }
            }
        }

        if (this.itemCount == 0)
        {
            return this.result;
        }
        else
        {
            int itemHeight = Metrics.lineHeight + 4;
            int menuHeight = itemHeight * this.itemCount;
            this.menu.setBounds(180 - maxWidth / 2, 180 - menuHeight / 2, maxWidth, menuHeight);
            this.menu.setStyle(this.itemCount, 16777215, false);
            this.menu.setItems(this.items);
            this.menu.setVisible(true);
            this.menu.setSelectedIndex(this.selectedIndex);
            this.update();
            return this.result;
        }
    }
}
