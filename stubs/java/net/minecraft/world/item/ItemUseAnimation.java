// Stand-in (stubs/) for how an item is used over time.
package net.minecraft.world.item;

public enum ItemUseAnimation {
	NONE, EAT, DRINK, BLOCK, BOW
}
