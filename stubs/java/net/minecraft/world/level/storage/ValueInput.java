// Stand-in (stubs/) for reading an entity's save data from NBT; unreadable values read as absent.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public record ValueInput(CompoundTag tag) {
	public <T> Optional<T> read(String key, Codec<T> codec) {
		return tag.get(key) == null ? Optional.empty() : codec.decodeTag(tag.get(key)).result();
	}
}
