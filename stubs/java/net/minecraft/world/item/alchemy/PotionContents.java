// Stand-in (stubs/) for the potion a potion item holds, named by its effect.
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.nbt.Tag;
import com.mojang.serialization.DataResult;

/**
 * Just a name here; the game's holds a potion plus custom colour, effects and name.
 */
public record PotionContents(String potion) {
	public static final Codec<PotionContents> CODEC = Codec.of(contents -> {
		CompoundTag tag = new CompoundTag();
		tag.putString("potion", contents.potion);
		return tag;
	}, PotionContents::decode);
	public static final StreamCodec<net.minecraft.network.FriendlyByteBuf, PotionContents> STREAM_CODEC =
		ByteBufCodecs.STRING_UTF8.map(PotionContents::new, PotionContents::potion);

	private static DataResult<PotionContents> decode(Tag tag) {
		return tag instanceof CompoundTag compound
			? Codec.STRING.decodeTag(compound.get("potion")).map(PotionContents::new)
			: DataResult.error(() -> "Not potion contents: " + tag);
	}
}
