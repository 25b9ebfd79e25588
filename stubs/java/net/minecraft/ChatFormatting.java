// Stand-in (stubs/) for the game's text formats.
package net.minecraft;

public enum ChatFormatting {
	/**
	 * Only four of the game's formats exist here.
	 */
	GRAY, WHITE, RED, YELLOW
}
