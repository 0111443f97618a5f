package main;

/**
 * Frame timing: the time between two frames.
 */
public final class FrameTracker {
	private long last = System.currentTimeMillis();

	/** Drops the time since the last frame, such as the time a blocking dialog took. */
	public final void refresh() {
		this.last = System.currentTimeMillis();
	}

	final long next() {
		long now = System.currentTimeMillis();
		long elapsed = now - this.last;
		this.last = now;
		return elapsed;
	}
}
