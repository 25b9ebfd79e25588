// Stand-in (stubs/) for the game's NBT values.
package net.minecraft.nbt;

public interface Tag {
	Tag copy();
}
