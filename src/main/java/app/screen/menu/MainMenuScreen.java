/*
 * Runs the title and main menu: a blinking prompt, then an intro where the background and logo
 * layers slide in and bounce, then a six-entry rolling selector. The chosen entry starts a new or
 * continued game, opens the sound, help or about screen, or quits. enter loads images, sprite
 * layers, the three sub-screens and a dialog while reporting load progress, and exit releases them
 * all. loop drives step and state each frame and draws through drawFrame, which also serves paint;
 * confirm and the no-save alert run their own nested frame loops over the same drawing.
 */
package app.screen.menu;

import app.quest.DialogManager;
import app.screen.BaseScreen;
import app.sprite.SpriteLayer;
import app.sprite.SpriteSheet;
import ui.Dialog;
import ui.DrawUtil;
import ui.Metrics;
import main.Controller;
import main.GameCanvas;
import main.GameReset;
import main.GameSettings;
import main.MainMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends BaseScreen {
    /**
     * Phases of loop, which only move forward: START until a key or touch, INTRO until both layers
     * land, then MENU.
     */
    private static final byte STEP_START = 0,
                              STEP_INTRO = 1,
                              STEP_MENU = 2;
    private static final int FONT_CURRENT = 0,
                             FONT_NEIGHBOR = 1;
    /**
     * Menu entries in the order of the rows in the font strips; state indexes both and wraps
     * between 0 and 5.
     */
    private static final byte STATE_NEW_GAME = 0,
                              STATE_CONTINUE = 1,
                              STATE_OPTIONS = 2,
                              STATE_HELP = 3,
                              STATE_ABOUT = 4,
                              STATE_QUIT = 5;
    private Image bgImage;
    /**
     * f0 draws the selected entry and f1 the two neighbours; each image holds six rows of equal
     * height.
     */
    private Image f0;
    private Image f1;
    private SpriteLayer bgLayer;
    private SpriteLayer logoLayer;
    private byte state;
    private HelpScreen helpScreen;
    private AboutScreen aboutScreen;
    private SoundOptionScreen optionScreen;
    /**
     * True while the layers play their one-shot animation 1; menu input and the selector are
     * skipped until bgLayer finishes it.
     */
    private boolean fading;
    private byte step = STEP_START;
    private int bgOffset = 0;
    private int logoOffset = 0;
    /**
     * Each bounce offset runs 5, then -4, then 0 over three intro frames.
     */
    private int logoBounce = 0;
    private int bgBounce = 0;
    private int delay = 0;
    private boolean show;
    private Dialog alertBox;

    public MainMenuScreen(final GameCanvas pGame) {
        super(pGame);
    }

    public final void enter() {
        super.enter();
        DrawUtil.init();
        try {
            bgImage = Image.createImage("/GameUIRes/fm/mainbg.png");
            // Reports load progress in steps from 45 to 100 between groups of resources.
            game.loadProgress((byte) 45);
            f0 = Image.createImage("/GameUIRes/fm/font1.png");
            f1 = Image.createImage("/GameUIRes/fm/font2.png");
            game.loadProgress((byte) 50);
            bgLayer = new SpriteLayer((byte) 0, true, (short) 0, (short) 0,
                                      (short) 0, (short) 240, (short) 320, (short) 0);
            SpriteSheet ss = SpriteSheet.load(
                "/GameUIRes/fm/0.sprite",
                Image.createImage("/GameUIRes/fm/0.png"));
            bgLayer.setSheet(ss);
            logoLayer = new SpriteLayer((byte) 0, true, (short) 0, (short) 0,
                                        (short) 0, (short) 240, (short) 320, (short) 0);
            ss = SpriteSheet.load(
                "/GameUIRes/fm/1.sprite",
                Image.createImage("/GameUIRes/fm/1.png"));
            logoLayer.setSheet(ss);
            game.loadProgress((byte) 55);
            game.loadProgress((byte) 60);
            // The sub-screens are entered once here and only looped later, so their boxes and
            // lists exist before any menu choice.
            optionScreen = new SoundOptionScreen(game);
            optionScreen.enter();
            game.loadProgress((byte) 70);
            helpScreen = new HelpScreen(game);
            helpScreen.enter();
            game.loadProgress((byte) 80);
            aboutScreen = new AboutScreen(game);
            aboutScreen.enter();
            game.loadProgress((byte) 90);
            game.loadProgress((byte) 100);
            alertBox = new Dialog(53, 47, 213, 106);
            // Both layers start above the screen by the height of their first frame
            bgOffset = -(bgLayer.getSheet().getFrame(0,
                                                  0).getMaxY() -
                      bgLayer.getSheet().getFrame(0,
                                                  0).getMinY());
            // The logo starts a further 50 pixels up; with 100-high frames the background starts
            // at -100 and lands in five frames, while the logo starts at -150 and needs eight.
            logoOffset = -(logoLayer.getSheet().getFrame(0,
                                                          0).getMaxY() -
                            logoLayer.getSheet().getFrame(0,
                                                          0).getMinY()) -
                          50;
            step = STEP_START;
        } catch (final IOException ex) {
        }
    }

    /**
     * Releases everything enter created, including the three sub-screens; it relies on enter
     * having run, because every field it touches is dereferenced without a null check.
     */
    public final void exit() {
        super.exit();
        bgImage = null;
        f0 = null;
        f1 = null;
        optionScreen.exit();
        optionScreen = null;
        helpScreen.exit();
        helpScreen = null;
        aboutScreen.exit();
        aboutScreen = null;
        logoLayer.release();
        logoLayer = null;
        bgLayer.release();
        bgLayer = null;
        alertBox.release();
        alertBox = null;
    }

    public final void loop() {
        // With a save present the selector opens on Continue; otherwise state keeps its last
        // value, which starts at New Game.
        if (!GameSettings.isEmpty()) {
            state = STATE_CONTINUE;
        }
        int e = 1;
        while (e != 0) {
            int elapsed = getTick();
            game.tick();
            if (step == STEP_START) {
                // delay collects elapsed time, so the prompt flips visibility after more than 500
                // of those units and blinks in drawFrame.
                delay += elapsed;
                if (delay > 500) {
                    show = !show;
                    delay = 0;
                }
                // The key test shown, or a touch anywhere in the 320 by 240 area, starts the
                // intro.
                if (GameCanvas.isKeyPressed(-1) ||
                    isTouchIn(0, 0, 320, 240)) {
                    step = STEP_INTRO;
                }
            } else if (step == STEP_INTRO) {
                // Slide the layers down one after another; each bounces once on arrival
                if (bgBounce == 5) {
                    bgBounce = -4;
                } else {
                    bgBounce = 0;
                }
                if (logoBounce == 5) {
                    logoBounce = -4;
                } else {
                    logoBounce = 0;
                }
                // Offsets step by 20 per frame and snap to 0, so a start of -110 also lands after
                // six frames instead of overshooting.
                if (bgOffset < 0) {
                    bgOffset += 20;
                    if (bgOffset >= 0) {
                        bgOffset = 0;
                        // The background has landed, so its bounce starts (bgBounce is added to the
                        // background's x in drawFrame). The logo only starts moving on later
                        // frames.
                        bgBounce = 5;
                    }
                } else {
                    bgOffset = 0;
                    if (logoOffset < 0) {
                        logoOffset += 20;
                        if (logoOffset >= 0) {
                            logoOffset = 0;
                            logoBounce = 5;
                        }
                    } else if (logoBounce == 0) {
                        // The menu is reached only after the logo bounce has run through -4 back
                        // to 0; beginFade then plays the layers' transition animation.
                        logoOffset = 0;
                        step = STEP_MENU;
                        beginFade();
                    }
                }
            } else if (!fading) {
                // The confirm key, or a touch on the middle row where drawSelector puts the
                // current entry at (94, 180), acts on state.
                if (GameCanvas.isKeyPressed(262657) ||
                    isTouchIn(94, 180, f0.getWidth(),
                              f0.getHeight() / 6)) {
                    switch (state) {
                    case STATE_NEW_GAME:
                        if (!GameSettings.isEmpty()) {
                            if (confirm(
                                    "Trò chơi đã lưu, bạn muốn chơi lại từ đầu chứ?")) {
                                // exit frees the menu's resources before the dialog engine runs;
                                // the engine reference is dropped after start, and enter reloads
                                // everything so this loop can keep drawing. Continue differs only
                                // by setting fromContinue.
                                GameReset.reset();
                                exit();
                                game.engine =
                                        new DialogManager(game);
                                game.engine.setMode((byte) 0);
                                game.engine.setLevel((byte) 1);
                                game.engine.start();
                                game.engine = null;
                                this.enter();
                            }
                        } else {
                            GameReset.reset();
                            exit();
                            game.engine = new DialogManager(game);
                            game.engine.setMode((byte) 0);
                            game.engine.setLevel((byte) 1);
                            game.engine.start();
                            game.engine = null;
                            this.enter();
                        }
                        break;
                    case STATE_CONTINUE:
                        if (!GameSettings.isEmpty()) {
                            if (confirm("Bạn muốn chơi tiếp chứ?")) {
                                exit();
                                game.engine =
                                        new DialogManager(game);
                                game.engine.setMode((byte) 0);
                                game.engine.setLevel((byte) 1);
                                game.engine.fromContinue = true;
                                game.engine.start();
                                game.engine = null;
                                this.enter();
                            }
                        } else {
                            // Without a save, a dialog is shown in its own frame loop over the
                            // menu frame until the confirm key is pressed after the dialog reports
                            // done.
                            alertBox.open(
                                    "Không có lưu trữ!");
                            int e2 = 1;
                            while (e2 != 0) {
                                game.tick();
                                int t = getTick();
                                if (GameCanvas.isKeyPressed(262657) &&
                                    alertBox.isDone()) {
                                    e2 = 0;
                                }
                                drawFrame(graphics);
                                alertBox.update(t);
                                alertBox.paint(graphics);
                                flushFrame();
                            }
                            Controller.store.close();
                            resetInput();
                        }
                        break;
                    case STATE_OPTIONS:
                        optionScreen.loop();
                        break;
                    case STATE_HELP:
                        helpScreen.loop();
                        break;
                    case STATE_ABOUT:
                        aboutScreen.loop();
                        break;
                    case STATE_QUIT:
                        // Clearing e ends this loop after the application is told to shut down.
                        Controller.quit();
                        MainMidlet.instance.destroyApp(true);
                        e = 0;
                        break;
                    }
                } else if (GameCanvas.isKeyPressed(16448) ||
                           isTouchIn(79, 154, f1.getWidth(),
                                     f1.getHeight() / 6)) {
                    // The upper row's touch area at (79, 154), or its key, moves to the previous
                    // entry and wraps 0 to 5; the lower row at (88, 212) moves to the next entry
                    // and wraps 5 to 0.
                    beginFade();
                    state--;
                    if (state < 0) {
                        state = 5;
                    }
                } else if (GameCanvas.isKeyPressed(36864) ||
                           isTouchIn(88, 212, f1.getWidth(),
                                     f1.getHeight() / 6)) {
                    beginFade();
                    state++;
                    if (state >= 6) {
                        state = 0;
                    }
                }
            }
            // Drawing happens every frame in every step; the fade update comes after it, so the
            // frame that ends the fade is still drawn without the selector.
            drawFrame(graphics);
            flushFrame();
            if (fading) {
                logoLayer.update(elapsed);
                bgLayer.update(elapsed);
                // Only bgLayer's end is checked; both layers then go back to looping animation 0.
                if (bgLayer.isFinished()) {
                    bgLayer.setAnimation(0, true);
                    logoLayer.setAnimation(0, true);
                    fading = false;
                }
            }
        }
    }

    /**
     * Draws back to front: the full-screen image, then either the blinking prompt or the logo and
     * the three selector rows, with the background layer painted last on top of the rest.
     */
    private void drawFrame(final Graphics g) {
        g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (step == STEP_START) {
            if (show) {
                Metrics.drawText(g,
                                         "Ấn phím bất kỳ để tiếp tục!",
                                         0xffffff,
                                         0,
                                         160,
                                         210,
                                         Graphics.HCENTER |
                                         Graphics.TOP);
            }
        } else {
            logoLayer.paint(g, 65 + logoOffset + logoBounce,
                            240);
            if (!fading && step != STEP_INTRO) {
                // Neighbours wrap the same way as state: with state 0 the upper row shows entry 5,
                // and with state 5 the lower row shows entry 0.
                drawSelector(state - 1 < 0 ? 5 : state - 1,
                             79,
                             154,
                             FONT_NEIGHBOR);
                drawSelector(state, 94, 180, FONT_CURRENT);
                drawSelector(state + 1 >= 6 ? 0 : state + 1,
                             88,
                             212,
                             FONT_NEIGHBOR);
            }
            bgLayer.paint(g, bgOffset + bgBounce, 240);
        }
    }

    /**
     * Starts animation 1 on both layers without looping; loop ends the fade when bgLayer finishes
     * it.
     */
    private void beginFade() {
        fading = true;
        logoLayer.setAnimation(1, false);
        bgLayer.setAnimation(1, false);
    }

    // Draws row t of a font strip holding six menu entries stacked vertically
    private void drawSelector(final int t, final int fx,
                              final int fy, final int f) {
        Image strip = null;
        if (f == FONT_CURRENT) {
            strip = f0;
        } else {
            strip = f1;
        }
        // A 120-high strip gives 20-high rows; for t = 3 the strip is drawn at fy - 60, so row 3
        // falls inside the clip at fy.
        final int fw = strip.getWidth();
        final int fh = strip.getHeight() / 6;
        graphics.setClip(fx, fy, fw, fh);
        graphics.drawImage(strip,
                           fx, fy - fh * t,
                           Graphics.TOP | Graphics.LEFT);
        // Restores the clip to the full 320 by 240 screen for later drawing.
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * External repaints draw the same frame as the loop.
     */
    public final void paint(final Graphics g) {
        drawFrame(g);
    }

    /**
     * Blocks in its own frame loop until it gets an answer. The confirm key or the left box at
     * (104, 142) returns true, and the key tested with 2 or the right box at (176, 142) returns
     * false. Input is reset afterwards so the answering press does not reach the menu.
     */
    private boolean confirm(final String msg) {
        boolean returnValue = false;
        int e = 1;
        while (e != 0) {
            getTick();
            game.tick();
            if (GameCanvas.isKeyPressed(262657) ||
                isTouchIn(104, 142, 40, 20)) {
                returnValue = true;
                e = 0;
            } else if (GameCanvas.isKeyPressed(2) ||
                       isTouchIn(176, 142, 40, 20)) {
                returnValue = false;
                e = 0;
            }
            drawFrame(graphics);
            // The question panel is drawn over the menu frame on each pass, with its text wrapped
            // to 110 pixels from (105, 80).
            DrawUtil.drawPanel(graphics, 100, 60, 120);
            DrawUtil.drawBorder(graphics, 104, 162,
                                112, DrawUtil.borderImage);
            graphics.setColor(0xffffff);
            GameCanvas.drawWrappedText(graphics,
                                msg,
                                105,
                                80, 110, Metrics.lineHeight,
                                1, true);
            flushFrame();
        }
        resetInput();
        return returnValue;
    }
}
