// Stand-in (stubs/) for which tooltip parts an item shows; the stand-in shows all.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
