// Stand-in (stubs/) for free-form NBT kept on an item.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class CustomData {
	/**
	 * Rejects every non-compound tag; the game's codec also accepts a string of SNBT.
	 */
	public static final Codec<CustomData> CODEC = Codec.of(data -> data.tag.copy(),
		tag -> tag instanceof CompoundTag compound ? DataResult.success(of(compound)) : DataResult.error(() -> "Not a compound: " + tag));
	public static final StreamCodec<RegistryFriendlyByteBuf, CustomData> STREAM_CODEC = StreamCodec.of(
		(buffer, data) -> buffer.writeNbt(data.tag), buffer -> new CustomData((CompoundTag) buffer.readNbt()));

	private final CompoundTag tag;

	private CustomData(CompoundTag tag) {
		this.tag = tag;
	}

	public static CustomData of(CompoundTag tag) {
		return new CustomData(tag.copy());
	}

	public CompoundTag copyTag() {
		return tag.copy();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CustomData data && data.tag.equals(tag);
	}

	@Override
	public int hashCode() {
		return tag.hashCode();
	}
}
