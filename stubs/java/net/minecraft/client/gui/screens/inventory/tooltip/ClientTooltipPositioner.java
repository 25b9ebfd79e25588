// Stand-in (stubs/) for where a tooltip goes on screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2i;
import org.joml.Vector2ic;

/**
 * This clamps at the right edge; the game's default flips the tooltip left.
 */
public interface ClientTooltipPositioner {
	/** The game's default: 12 right of and above the mouse, kept on screen. */
	ClientTooltipPositioner DEFAULT = (screenWidth, screenHeight, x, y, width, height) -> new Vector2i(
		Math.max(4, Math.min(x + 12, screenWidth - width - 4)), Math.max(4, Math.min(y - 12, screenHeight - height - 4)));

	Vector2ic positionTooltip(int screenWidth, int screenHeight, int x, int y, int width, int height);
}
