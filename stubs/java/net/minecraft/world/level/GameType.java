// Stand-in (stubs/) for the game modes.
package net.minecraft.world.level;

public enum GameType {
	/**
	 * Has no ADVENTURE constant, unlike the game's GameType.
	 */
	SURVIVAL, CREATIVE, SPECTATOR
}
