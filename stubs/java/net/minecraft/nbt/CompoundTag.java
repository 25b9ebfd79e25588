// Stand-in (stubs/) for an NBT compound: named values in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompoundTag implements Tag {
	/**
	 * Keeps insertion order; the game's compound uses a HashMap, so its order is unspecified.
	 */
	private final Map<String, Tag> values = new LinkedHashMap<>();

	public Tag get(String key) {
		return values.get(key);
	}

	public void put(String key, Tag value) {
		values.put(key, value);
	}

	public void putByte(String key, byte value) {
		values.put(key, new NumericTag(value));
	}

	public void putInt(String key, int value) {
		values.put(key, new NumericTag(value));
	}

	public void putString(String key, String value) {
		values.put(key, new StringTag(value));
	}

	public void remove(String key) {
		values.remove(key);
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		values.forEach((key, value) -> copy.put(key, value.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CompoundTag tag && tag.values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
