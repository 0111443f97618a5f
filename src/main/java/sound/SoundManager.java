package sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The music: one MIDI player a track, made by MMAPI. Where no player can be made (no audio
 * device), the track stays silent.
 */
public final class SoundManager {
	private static final int TRACKS = 1;

	public static boolean enabled;
	public static int currentTrack;
	private static int volume = 100;
	private static Player[] players;

	public static void enter() {
		enabled = false;
		currentTrack = 0;
	}

	public static void setVolume(int level) {
		volume = level;
	}

	public static void loadSounds() {
		if (players != null) {
			return;
		}
		players = new Player[TRACKS];
		for (int i = 0; i < TRACKS; ++i) {
			try {
				players[i] = Manager.createPlayer(SoundManager.class.getResourceAsStream("/sound/" + i + ".mid"), "audio/midi");
				players[i].realize();
			} catch (Throwable e) {
				players[i] = null;
			}
		}
	}

	/** Makes the track the current one and starts it. */
	public static void play(int track, boolean loop) {
		stop();
		currentTrack = track;
		loadSounds();
		Player player = players[track];
		if (player == null) {
			return;
		}
		try {
			player.setLoopCount(loop ? -1 : 1);
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(volume);
			}
			player.start();
		} catch (Throwable e) {
			players[track] = null;
		}
	}

	public static void stop() {
		if (players == null || players[currentTrack] == null) {
			return;
		}
		try {
			players[currentTrack].stop();
		} catch (Throwable ignored) {
		}
	}
}
