// Stand-in (stubs/) for the NBT numbers (byte, short, int, long, float, double in one class).
package net.minecraft.nbt;

public record NumericTag(Number value) implements Tag {
	public static NumericTag ofInt(int value) {
		return new NumericTag(value);
	}

	@Override
	public Tag copy() {
		return this;
	}
}
