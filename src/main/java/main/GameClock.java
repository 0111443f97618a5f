package main;

/**
 * The game clock: game time runs from start to stop and holds while paused.
 */
public final class GameClock {
	private long since;
	private long time;
	private boolean running;

	public final void start() {
		this.time = 0;
		this.resume();
	}

	public final void stop() {
		this.pause();
	}

	public final void pause() {
		if (this.running) {
			this.time += System.currentTimeMillis() - this.since;
			this.running = false;
		}
	}

	public final void resume() {
		if (!this.running) {
			this.since = System.currentTimeMillis();
			this.running = true;
		}
	}
}
