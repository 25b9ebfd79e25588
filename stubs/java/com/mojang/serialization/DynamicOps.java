// Stand-in (stubs/) for DataFixerUpper's value operations. The stand-in's codecs work on NBT, so
// an operations object only converts its values to and from NBT tags.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

public interface DynamicOps<T> {
	Tag toTag(T value);

	T fromTag(Tag tag);
}
