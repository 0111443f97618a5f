package app.quest;

import app.screen.BaseScreen;
import app.screen.SmsPurchaseScreen;
import app.ui.Screen;
import main.Controller;
import main.GameCanvas;
import main.GameSettings;
import main.QuestBook;
import model.Player;
import ui.Banner;
import ui.Button;
import ui.Dialog;
import ui.DrawUtil;
import ui.Metrics;

/**
 * Runs a game until it is left: each frame draws the view, the soft-key bar and the status line.
 * The left soft key opens the in-game menu.
 */
public abstract class Engine extends BaseScreen {
	private static Engine instance;

	public boolean playing;
	/** The game starts from the save instead of anew. */
	public boolean fromContinue;
	private boolean paused;
	private byte mode;
	private final Player player = new Player();
	private final QuestManager questManager = new QuestManager(this.player);
	private final QuestBook mainBook = new QuestBook(true);
	private final QuestBook sideBook = new QuestBook(false);
	/** The game's scene, under everything that the view shows of the game. */
	private Banner scene;
	private Button status;

	public Engine(GameCanvas game) {
		super(game);
		instance = this;
	}

	public static Engine getInstance() {
		return instance;
	}

	public final Player getPlayer() {
		return this.player;
	}

	public final QuestManager getQuestManager() {
		return this.questManager;
	}

	public final void setMode(byte mode) {
		this.mode = mode;
	}

	/** The player's level in a new game. */
	public final void setLevel(byte level) {
		this.player.level = level;
	}

	public final void pause() {
		this.paused = true;
	}

	public final void resume() {
		this.paused = false;
	}

	public final void start() {
		if (this.fromContinue) {
			GameSettings.load(0);
		}
		this.playing = true;
		this.show();
	}

	public final void enter() {
		super.enter();
		this.scene = new Banner(0, 0, 320, 240, 0x102018, 0x102018);
		this.view.add(this.scene);
		this.status = new Button(4, 4, 312, Metrics.lineHeight);
		this.status.setAlign(4, 16);
		this.view.add(this.status);
		this.update();
	}

	public final void exit() {
		this.view.remove(this.scene);
		this.view.remove(this.status);
		this.scene = null;
		this.status = null;
		super.exit();
	}

	public final void loop() {
		this.game.timer.start();
		while (this.playing) {
			int time = this.getTick();
			this.game.tick();
			if (GameCanvas.isKeyPressed(1) || this.isLeftSoftKeyPressed()) {
				this.openMenu();
			}
			this.update();
			this.updateView(time);
			this.drawView();
			DrawUtil.drawBorder(this.graphics, 1, 240, 318, DrawUtil.borderImage);
			this.flushFrame();
		}
		this.game.timer.stop();
	}

	/** Brings the status line up to date, unless the engine is paused. */
	public final void update() {
		if (!this.paused && this.status != null) {
			this.status.setText("Cấp " + this.player.level + "  Kinh nghiệm " + this.player.exp + "  Vàng " + this.player.gold);
		}
	}

	private void openMenu() {
		ChoiceDialog menu = new ChoiceDialog(this.game);
		menu.enter();
		int choice = menu.chooseFive("Nhiệm vụ chính", "Nhiệm vụ phụ", "Cửa hàng", "Lưu trữ", "Thoát");
		if (choice == 2) {
			String[] titles = SmsPurchaseScreen.itemTitles;
			choice = menu.chooseSix(titles[1], titles[2], titles[3], titles[4], titles[5], titles[6]);
			if (choice != 100) {
				SmsPurchaseScreen shop = new SmsPurchaseScreen(this.game);
				shop.enter();
				shop.setItem(choice + 1);
				shop.exit();
			}
		} else if (choice == 0 || choice == 1) {
			QuestScreen quests = new QuestScreen(this.game);
			quests.enter();
			quests.open(choice == 0 ? this.mainBook : this.sideBook, (byte) choice);
			quests.exit();
		} else if (choice == 3) {
			GameSettings.save(0);
			NoticeScreen notice = new NoticeScreen(this.game);
			notice.enter();
			notice.messageBox.setText("Đã lưu trữ!");
			notice.loop();
			notice.exit();
		} else if (choice == 4) {
			new GameOverDialog(this.game).show();
		}
		menu.exit();
	}

	/**
	 * Shows the message over the screen's own paint until it is confirmed. The screen is a
	 * BaseScreen, or an app.ui.Screen of the other version.
	 */
	public final void showMessage(Object screen, String text) {
		Dialog box = new Dialog(53, 47, 213, 106);
		box.open(text);
		for (boolean waiting = true; waiting; ) {
			this.game.tick();
			int time = this.getTick();
			if (GameCanvas.isKeyPressed(262657) && box.isDone()) {
				waiting = false;
			}
			if (screen instanceof BaseScreen) {
				((BaseScreen) screen).paint(this.graphics);
			} else {
				((Screen) screen).paint(this.graphics);
			}
			box.update(time);
			box.paint(this.graphics);
			this.flushFrame();
		}
		box.release();
		Controller.tracker.refresh();
		this.resetInput();
	}
}
