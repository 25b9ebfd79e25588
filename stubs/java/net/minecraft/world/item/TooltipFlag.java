// Stand-in (stubs/) for the tooltip detail level.
package net.minecraft.world.item;

public enum TooltipFlag {
	NORMAL, ADVANCED
}
