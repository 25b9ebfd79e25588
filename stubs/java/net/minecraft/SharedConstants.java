// Stand-in (stubs/) for the game's version constants.
package net.minecraft;

public final class SharedConstants {
	/** The data version of the stand-in game, a later one than the 1.20.1 item format (3465). */
	public static final int DATA_VERSION = 4556;

	private SharedConstants() {
	}

	public static GameVersion getCurrentVersion() {
		return new GameVersion(new DataVersion(DATA_VERSION));
	}

	public record GameVersion(DataVersion dataVersion) {
	}

	public record DataVersion(int version) {
	}
}
