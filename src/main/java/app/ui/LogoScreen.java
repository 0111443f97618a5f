/*
 * Plays a startup logo animation and then holds a still logo, all inside one blocking call to
 * update. init loads the still image and three frames. Each pass of the update loop either
 * advances the frame-counted animation (phase 0) or adds up readTimer values (phase 1), then
 * redraws the 360 by 360 area and flushes. Phase 1 begins once holdTicks passes 38, and the call
 * returns when the total reaches 3000. drawStripes paints white bars and grows its bar-size fields
 * as it draws, so its effect follows the shared frameTick.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class LogoScreen extends Screen
{
    private Image logoImage;

    private int elapsed = 0;
    private int phase = 0;

    /**
     * frames[0] stays at its resting place, frames[1] slides in from the left, and frames[2] is
     * drawn in place of frames[1] once revealed is set.
     */
    private Image[] frames;

    /**
     * Steps once per iteration from 0 to 8, pauses at 8, then resumes; values 4 to 10 draw the
     * early stripes and values above 10 run the slide.
     */
    private int stage = 0;
    private int slideX = -50;
    private int stripeWidth = 0;
    /**
     * Early stripe bars are width / 20 minus this value wide, so they vanish once it reaches width
     * / 20.
     */
    private int shadowOffset = 0;
    private int slideTravel = 0;
    private int trailX = 0;

    private boolean finished = false;
    private boolean revealed = false;
    /**
     * Counts iterations after trailX catches slideTravel; the post-increment test first passes on
     * the 12th one.
     */
    private int holdCount = 0;
    /**
     * Above 30 the closing stripes start, above 35 the area is painted white, and above 38 phase 1
     * begins.
     */
    private int holdTicks = 0;

    /**
     * Its parity picks which stripe field grows in drawStripes.
     */
    private byte frameTick = 0;
    private byte slideSpeed = 18;

    public LogoScreen(GameCanvas canvas)
    {
        super(canvas);
    }

    @Override
    public final void init()
    {
        super.init();

        try
        {
            this.logoImage = Image.createImage("/logo/logo.png");

            this.frames = new Image[3];

            for (int i = 0; i < 3; i++)
            {
                this.frames[i] = Image.createImage("/logo/Logo_" + i + ".png");
            }
        }
        catch (Exception ignored)
        {
            // loading failures are ignored
        }

        this.phase = 0;
    }

    @Override
    public final void exit()
    {
        super.exit();

        int i;

        this.logoImage = null;

        if (this.frames != null)
        {
            for (i = 0; i < this.frames.length; i++)
            {
                if (this.frames[i] != null)
                {
                    this.frames[i] = null;
                }
            }

            this.frames = null;
        }
    }

    @Override
    public final void update()
    {
        boolean hold = true;

        while (hold)
        {
            // Only phase 1 uses dt; phase 0 advances one step per iteration however long that
            // iteration took.
            int dt = this.readTimer();

            if (this.phase == 0)
            {
                boolean active = true;

                // stage reaches 8 after eight iterations and holds there while frameTick climbs;
                // when frameTick hits 19 stage becomes 9, and from then on both rise each
                // iteration, so the slide starts two iterations later.
                if (this.stage != 8)
                {
                    this.stage++;

                    if (this.stage > 8)
                    {
                        this.frameTick++;
                    }
                }
                else if (++this.frameTick > 18)
                {
                    this.stage++;
                }

                if (this.stage > 10)
                {
                    // The target is the left edge of the centred frame pair plus 5: with widths
                    // 100 and 60 that is (360 - 160) / 2 + 5 = 105, reached from -50 in steps of
                    // 18 with the last step clamped.
                    this.slideX = this.slideX + this.slideSpeed > (360 - this.frames[0].getWidth() - this.frames[1].getWidth()) / 2 + 5
                        ? (360 - this.frames[0].getWidth() - this.frames[1].getWidth()) / 2 + 5
                        : this.slideX + this.slideSpeed;

                    if (this.slideX >= (360 - this.frames[0].getWidth() - this.frames[1].getWidth()) / 2 + 5)
                    {
                        // Once the slide lands, both frames shift right, up to 360 - 160 - 105 - 6
                        // = 89 with the same widths.
                        this.slideTravel = this.slideTravel + this.slideSpeed > 360 - this.frames[0].getWidth() - this.frames[1].getWidth()
                                - this.slideX - 6
                            ? 360 - this.frames[0].getWidth() - this.frames[1].getWidth() - this.slideX - 6
                            : this.slideTravel + this.slideSpeed;

                        if (this.slideTravel >= 360 - this.frames[0].getWidth() - this.frames[1].getWidth() - this.slideX - 6)
                        {
                            // trailX follows at 7 per iteration; frames are drawn at offset
                            // slideTravel - trailX, so they slide back and come to rest when
                            // trailX equals slideTravel.
                            this.trailX = this.trailX + 7 > this.slideTravel ? this.slideTravel : this.trailX + 7;

                            if (this.trailX == this.slideTravel && this.holdCount++ > 10)
                            {
                                this.revealed = true;

                                if (this.revealed)
                                {
                                    this.holdTicks++;

                                    if (this.holdTicks > 30)
                                    {
                                        this.finished = true;
                                    }
                                }
                            }
                        }
                    }
                }

                // The white fill starts at holdTicks 36, so three blank white frames come before
                // the still logo.
                if (this.holdTicks > 38)
                {
                    active = false;
                }

                if (!active)
                {
                    this.phase = 1;
                }
            }
            else
            {
                this.elapsed += dt;

                if (this.elapsed >= 3000)
                {
                    this.elapsed = 0;
                    hold = false;
                }
            }

            if (this.graphics != null)
            {
                if (this.phase == 0)
                {
                    Graphics g = this.graphics;
                    g.setColor(16777215);
                    g.fillRect(0, 0, 360, 360);

                    // The resting x of frames[0] is the pair's left edge plus the width of
                    // frames[1], which leaves frames[1] room on its left.
                    if (this.stage <= 3)
                    {
                        g.drawImage(
                            this.frames[0],
                            (360 - this.frames[0].getWidth() - this.frames[1].getWidth()) / 2 + this.frames[1].getWidth(),
                            165,
                            20
                        );
                    }
                    else if (this.stage <= 10)
                    {
                        g.drawImage(
                            this.frames[0],
                            (360 - this.frames[0].getWidth() - this.frames[1].getWidth()) / 2 + this.frames[1].getWidth(),
                            165,
                            20
                        );

                        this.drawStripes(
                            g,
                            (360 - this.frames[0].getWidth() - this.frames[1].getWidth()) / 2 + this.frames[1].getWidth(),
                            165,
                            99,
                            37,
                            false
                        );
                    }
                    else if (this.stage > 10)
                    {
                        g.drawImage(
                            this.frames[0],
                            (360 - this.frames[0].getWidth() - this.frames[1].getWidth()) / 2 + this.frames[1].getWidth() + this.slideTravel
                                - this.trailX,
                            165,
                            20
                        );

                        if (!this.revealed)
                        {
                            // Centred vertically on frames[0]: a frame 20 px taller is drawn 10 px
                            // above y 165.
                            g.drawImage(
                                this.frames[1],
                                this.slideX + this.slideTravel - this.trailX,
                                165 - (this.frames[1].getHeight() - this.frames[0].getHeight()) / 2,
                                20
                            );
                        }
                        else
                        {
                            g.drawImage(
                                this.frames[2],
                                this.slideX + this.slideTravel - this.trailX,
                                165 - (this.frames[1].getHeight() - this.frames[0].getHeight()) / 2,
                                20
                            );

                            if (this.finished)
                            {
                                // Both calls share stripeWidth, so it can grow by 2 on an even
                                // frameTick, while each call caps it by its own width / 15.
                                this.drawStripes(
                                    g,
                                    (360 - this.frames[0].getWidth() - this.frames[1].getWidth()) / 2
                                        + this.frames[1].getWidth()
                                        + this.slideTravel
                                        - this.trailX,
                                    165,
                                    this.frames[0].getWidth(),
                                    this.frames[0].getHeight(),
                                    this.finished
                                );
                                this.drawStripes(
                                    g,
                                    this.slideX + this.slideTravel - this.trailX,
                                    165 - (this.frames[1].getHeight() - this.frames[0].getHeight()) / 2,
                                    this.frames[1].getWidth(),
                                    this.frames[1].getHeight(),
                                    this.finished
                                );
                            }
                        }
                    }

                    if (this.holdTicks > 35)
                    {
                        g.setColor(16777215);
                        g.fillRect(0, 0, 360, 360);
                    }
                }
                else
                {
                    this.graphics.setColor(16777215);
                    this.graphics.fillRect(0, 0, 360, 360);
                    // Anchor 3 is HCENTER | VCENTER, which centres the logo on (180, 180).
                    this.graphics.drawImage(this.logoImage, 180, 180, 3);
                }
            }

            this.flush();
        }
    }

    /**
     * Draws seven white bars spaced width / 6 apart starting at x, after first updating the
     * bar-size field for the chosen mode.
     */
    private void drawStripes(Graphics g, int x, int y, int width, int height, boolean reverse)
    {
        g.setColor(16777215);
        g.setClip(0, 0, 360, 360);

        int bar;
        int barWidth;

        // Reverse bars widen on even frameTick values, up to width / 15; each is a stripeWidth
        // rect at its slot plus a double-width rect starting stripeWidth to its left, so it grows
        // outward over the frame.
        if (reverse)
        {
            if (this.frameTick % 2 == 0)
            {
                this.stripeWidth = this.stripeWidth + 1 >= width / 15 ? width / 15 : this.stripeWidth + 1;
            }

            for (bar = 0; bar < 7; bar++)
            {
                g.fillRect(x + width / 6 * bar, y, this.stripeWidth, height);
                g.fillRect(x - this.stripeWidth + width / 6 * bar, y, this.stripeWidth * 2, height);
            }
        }
        else
        {
            // Otherwise bars shrink on odd ticks: with width 99 the step is 16 and width / 20 is
            // 4, so bars 4 px wide at x, x + 16 ... x + 96 vanish once shadowOffset reaches 4.
            if (this.frameTick % 2 == 1)
            {
                this.shadowOffset = this.shadowOffset + 1 >= width / 20 ? width / 20 : this.shadowOffset + 1;
            }

            for (bar = 0; bar < 7; bar++)
            {
                barWidth = width / 20 - this.shadowOffset;
                g.fillRect(x + width / 6 * bar, y, barWidth, height);
                g.fillRect(x + this.shadowOffset + width / 6 * bar - width / 20, y, barWidth, height);
            }
        }
    }
}
