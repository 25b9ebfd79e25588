// Stand-in (stubs/) for the NBT codec operations; the stand-in's codecs already work on NBT.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

public final class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	@Override
	public Tag toTag(Tag value) {
		return value;
	}

	@Override
	public Tag fromTag(Tag tag) {
		return tag;
	}
}
