// Stand-in (stubs/) for DataFixerUpper's value with its operations; a missing field reads as a
// Dynamic without a value, and its reads fall back to the given default.
package com.mojang.serialization;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public record Dynamic<T>(DynamicOps<T> ops, T getValue) {
	/**
	 * Gives a Dynamic with a null value for a missing field, where DataFixerUpper returns an
	 * OptionalDynamic.
	 */
	public Dynamic<T> get(String key) {
		Tag value = getValue == null ? null : ops.toTag(getValue);
		return new Dynamic<>(ops, value instanceof CompoundTag compound && compound.get(key) != null
			? ops.fromTag(compound.get(key)) : null);
	}

	public int asInt(int fallback) {
		return getValue != null && ops.toTag(getValue) instanceof NumericTag number ? number.value().intValue() : fallback;
	}

	public String asString(String fallback) {
		return getValue != null && ops.toTag(getValue) instanceof StringTag string ? string.value() : fallback;
	}
}
