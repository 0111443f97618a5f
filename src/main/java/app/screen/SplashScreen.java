/*
 * Plays a pass-counted intro built from three logo pieces, then holds the whole logo on white.
 * Stage 0 advances one step per loop pass whatever the tick length, using m_frame, m_tick and the
 * slide and reveal fields as its clock; stage 1 instead sums getTick values. enter loads the
 * images and must run before loop, which draws straight from them; exit drops the references.
 */
package app.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * Two-stage splash on a fixed 320x240 screen. Stage 0 animates the Logo_ parts. Stage 1 holds the
 * full logo, and loop returns only after 3000 ms of ticks in stage 1.
 */
public final class SplashScreen extends BaseScreen {

    /**
     * Summed only in stage 1 and reset to 0 when the hold ends.
     */
    private int m_elapsed = 0;
    private Image m_logo;
    private int m_stage = 0;
    private Image[] m_logoA;
    /**
     * Stage 0 pass counter: rises to 8, waits there, then rises on every pass; values above 10
     * start the slide.
     */
    private int m_frame = 0;
    /**
     * Hold counter while m_frame sits at 8, then rises on every pass; its parity also paces the
     * stripe widths in drawStripes.
     */
    private byte m_tick = 0;
    /**
     * Left edge of the sliding piece, starting off-screen at -50 and moving by m_imageXSpeed per
     * pass of the slide.
     */
    private int m_imageX = -50;
    private int m_stripeX = 0;
    private int m_stripeW = 0;
    /**
     * m_imageW is the extra spread between the pieces and m_imageWR how much of it has been taken
     * back; pieces are drawn shifted by the difference, so they spread apart and then slide back
     * together.
     */
    private int m_imageW = 0;
    private int m_imageWR = 0;
    private boolean m_isReveal1 = false;
    private boolean m_isReveal2 = false;
    /**
     * Passes counted after the pieces meet, and passes after the swap to the third image;
     * m_finishTick2 drives the stripes, the white-out and the switch to stage 1.
     */
    private int m_finishTick = 0;
    private int m_finishTick2 = 0;
    private byte m_imageXSpeed = 18;

    public SplashScreen(final GameCanvas canvas) {
        super(canvas);
    }

    public final void enter() {
        super.enter();

        try {
            this.m_logo = Image.createImage("/logo/logo.png");
            this.m_logoA = new Image[3];

            for (byte i = 0; i < 3; ++i) {
                this.m_logoA[i] = Image.createImage("/logo/Logo_" + i + ".png");
            }
        } catch (Exception ignored) {
        }

        this.m_stage = 0;
    }

    public final void exit() {
        super.exit();
        this.m_logo = null;
        if (this.m_logoA != null) {
            for (int i = 0; i < this.m_logoA.length; ++i) {
                if (this.m_logoA[i] != null) {
                    this.m_logoA[i] = null;
                }
            }

            this.m_logoA = null;
        }

    }

    public final void loop() {
        boolean running = true;

        while (running) {
            int tick = this.getTick();
            boolean animating = true;
            if (this.m_stage == 0) {
                // Trace: 8 passes raise m_frame to 8, then m_tick climbs to 19 before m_frame
                // becomes 9; two passes later m_frame is 11 and the slide begins.
                if (this.m_frame == 8) {
                    ++this.m_tick;
                    if (this.m_tick > 18) {
                        ++this.m_frame;
                    }
                } else {
                    ++this.m_frame;
                    if (this.m_frame > 8) {
                        ++this.m_tick;
                    }
                }

                if (this.m_frame > 10) {
                    // slide the second logo part in, then open the gap between both parts
                    int nextX = this.m_imageX + this.m_imageXSpeed;
                    // The target T centres both pieces, plus 5; with pieces 100 and 60 wide, T is
                    // 85 and m_imageX goes -50, -32, ... 76, then is clamped to 85 instead of 94.
                    if (nextX > (320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth()) / 2 + 5) {
                        this.m_imageX = (320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth()) / 2 + 5;
                    } else {
                        this.m_imageX += this.m_imageXSpeed;
                    }

                    if (this.m_imageX >= (320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth()) / 2 + 5) {
                        int nextW = this.m_imageW + this.m_imageXSpeed;
                        // The spread limit is the room right of m_imageX minus 6; in the same
                        // example 320 - 160 - 85 - 6 = 69, reached as 18, 36, 54, 69.
                        if (nextW > 320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth() - this.m_imageX - 6) {
                            this.m_imageW = 320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth() - this.m_imageX - 6;
                        } else {
                            this.m_imageW += this.m_imageXSpeed;
                        }

                        if (this.m_imageW >= 320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth() - this.m_imageX - 6) {
                            // The take-back grows by 7 per pass and is capped at m_imageW, so the
                            // drawing offset m_imageW - m_imageWR falls to 0.
                            this.m_imageWR = this.m_imageWR + 7 > this.m_imageW ? this.m_imageW : this.m_imageWR + 7;
                            // Post-increment: once the pieces meet, the swap happens on the pass
                            // where the counter already reads 11, the twelfth such pass.
                            if (this.m_imageWR == this.m_imageW && this.m_finishTick++ > 10) {
                                this.m_isReveal1 = true;
                                if (this.m_isReveal1) {
                                    ++this.m_finishTick2;
                                    if (this.m_finishTick2 > 30) {
                                        this.m_isReveal2 = true;
                                    }
                                }
                            }
                        }
                    }
                }

                // 30 passes after the swap the stripes start, after 35 the frame is whited out,
                // and after 38 stage 1 begins.
                if (this.m_finishTick2 > 38) {
                    animating = false;
                }

                if (!animating) {
                    this.m_stage = 1;
                }
            } else {
                this.m_elapsed += tick;
                if (this.m_elapsed >= 3000) {
                    this.m_elapsed = 0;
                    running = false;
                }
            }

            if (this.graphics != null) {
                if (this.m_stage == 0) {
                    // Graphics uses only the low 24 bits, so -1 paints the same white as 16777215
                    // in stage 1.
                    this.graphics.setColor(-1);
                    this.graphics.fillRect(0, 0, 320, 240);
                    // m_frame 1 to 3 shows the first piece alone, 4 to 10 adds closing stripes
                    // over a fixed 99 by 37 area, and from 11 both pieces are drawn with the slide
                    // offsets.
                    if (this.m_frame <= 3) {
                        this.graphics.drawImage(this.m_logoA[0], (320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth()) / 2 + this.m_logoA[1].getWidth(), 105, 20);
                    } else if (this.m_frame <= 10) {
                        this.graphics.drawImage(this.m_logoA[0], (320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth()) / 2 + this.m_logoA[1].getWidth(), 105, 20);
                        this.drawStripes(this.graphics, (320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth()) / 2 + this.m_logoA[1].getWidth(), 105, 99, 37, false);
                    } else if (this.m_frame > 10) {
                        this.graphics.drawImage(this.m_logoA[0], (320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth()) / 2 + this.m_logoA[1].getWidth() + this.m_imageW - this.m_imageWR, 105, 20);
                        if (!this.m_isReveal1) {
                            this.graphics.drawImage(this.m_logoA[1], this.m_imageX + this.m_imageW - this.m_imageWR, 105 - (this.m_logoA[1].getHeight() - this.m_logoA[0].getHeight()) / 2, 20);
                        } else {
                            // From the swap on, the third image is drawn in the second piece's
                            // place, aligned by the second piece's height.
                            this.graphics.drawImage(this.m_logoA[2], this.m_imageX + this.m_imageW - this.m_imageWR, 105 - (this.m_logoA[1].getHeight() - this.m_logoA[0].getHeight()) / 2, 20);
                            if (this.m_isReveal2) {
                                this.drawStripes(this.graphics, (320 - this.m_logoA[0].getWidth() - this.m_logoA[1].getWidth()) / 2 + this.m_logoA[1].getWidth() + this.m_imageW - this.m_imageWR, 105, this.m_logoA[0].getWidth(), this.m_logoA[0].getHeight(), this.m_isReveal2);
                                this.drawStripes(this.graphics, this.m_imageX + this.m_imageW - this.m_imageWR, 105 - (this.m_logoA[1].getHeight() - this.m_logoA[0].getHeight()) / 2, this.m_logoA[1].getWidth(), this.m_logoA[1].getHeight(), this.m_isReveal2);
                            }
                        }
                    }

                    if (this.m_finishTick2 > 35) {
                        this.graphics.setColor(-1);
                        this.graphics.fillRect(0, 0, 320, 240);
                    }
                } else {
                    this.graphics.setColor(16777215);
                    this.graphics.fillRect(0, 0, 320, 240);
                    // Anchor 3 is HCENTER|VCENTER, centring the logo on the screen midpoint.
                    this.graphics.drawImage(this.m_logo, 160, 120, 3);
                }
            }

            this.flushFrame();
        }

    }

    /**
     * Paints seven white bars at width/6 spacing from x. With reveal false, each bar is width/20
     * minus m_stripeX, which grows on odd m_tick up to width/20, so the bars thin to nothing; for
     * width 99 they start 4 wide at 16-pixel steps. With reveal true, m_stripeW grows on even
     * m_tick up to width/15 and the bars widen. Both reveal calls in one pass step the same
     * m_stripeW.
     */
    private void drawStripes(final Graphics g, final int x, final int y, final int width, final int height, final boolean reveal) {
        g.setColor(-1);
        // The clip is reset to the full screen before filling.
        g.setClip(0, 0, 320, 240);
        int i;
        if (reveal) {
            if (this.m_tick % 2 == 0) {
                ++this.m_stripeW;
                this.m_stripeW = this.m_stripeW >= width / 15 ? width / 15 : this.m_stripeW;
            }

            for (i = 0; i < 7; ++i) {
                g.fillRect(x + width / 6 * i, y, this.m_stripeW, height);
                g.fillRect(x - this.m_stripeW + width / 6 * i, y, 2 * this.m_stripeW, height);
            }
        } else {
            if (this.m_tick % 2 == 1) {
                ++this.m_stripeX;
                this.m_stripeX = this.m_stripeX >= width / 20 ? width / 20 : this.m_stripeX;
            }

            for (i = 0; i < 7; ++i) {
                g.fillRect(x + width / 6 * i, y, width / 20 - this.m_stripeX, height);
                g.fillRect(x + this.m_stripeX + width / 6 * i - width / 20, y, width / 20 - this.m_stripeX, height);
            }
        }

    }
}
