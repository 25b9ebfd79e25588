// Stand-in (stubs/) for an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
	@Override
	public Tag copy() {
		return this;
	}
}
