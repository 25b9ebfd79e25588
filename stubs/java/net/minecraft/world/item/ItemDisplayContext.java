// Stand-in (stubs/) for where an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
	NONE, GUI, GROUND, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND
}
