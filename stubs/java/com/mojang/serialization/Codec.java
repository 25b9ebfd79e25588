// Stand-in (stubs/) for DataFixerUpper's codecs. Every codec here reads and writes NBT; other
// operations convert through DynamicOps.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
	Codec<String> STRING = of(StringTag::new,
		tag -> tag instanceof StringTag string ? DataResult.success(string.value()) : DataResult.error(() -> "Not a string: " + tag));
	Codec<Integer> INT = of(NumericTag::ofInt,
		tag -> tag instanceof NumericTag number ? DataResult.success(number.value().intValue()) : DataResult.error(() -> "Not a number: " + tag));

	DataResult<Tag> encodeTag(A value);

	DataResult<A> decodeTag(Tag tag);

	static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, DataResult<A>> decoder) {
		return new Codec<>() {
			@Override
			public DataResult<Tag> encodeTag(A value) {
				return DataResult.success(encoder.apply(value));
			}

			@Override
			public DataResult<A> decodeTag(Tag tag) {
				return tag == null ? DataResult.error(() -> "Missing value") : decoder.apply(tag);
			}
		};
	}

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
		return encodeTag(value).map(ops::fromTag);
	}

	/**
	 * Converts the input to NBT before decoding, whereas DataFixerUpper's parse decodes straight
	 * through the given DynamicOps.
	 */
	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return decodeTag(ops.toTag(input));
	}

	default Codec<A> validate(Function<? super A, DataResult<A>> check) {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public DataResult<Tag> encodeTag(A value) {
				return check.apply(value).flatMap(self::encodeTag);
			}

			@Override
			public DataResult<A> decodeTag(Tag tag) {
				return self.decodeTag(tag).flatMap(check);
			}
		};
	}

	default Codec<List<A>> listOf() {
		Codec<A> self = this;
		return new Codec<>() {
			@Override
			public DataResult<Tag> encodeTag(List<A> values) {
				ListTag list = new ListTag();
				for (A value : values) {
					DataResult<Tag> entry = self.encodeTag(value);
					if (entry.isError()) return entry;
					list.add(entry.getOrThrow());
				}
				return DataResult.success(list);
			}

			@Override
			public DataResult<List<A>> decodeTag(Tag tag) {
				if (!(tag instanceof ListTag list)) return DataResult.error(() -> "Not a list: " + tag);
				List<A> values = new ArrayList<>();
				for (Tag entry : list) {
					DataResult<A> value = self.decodeTag(entry);
					if (value.isError()) return DataResult.error(value::message);
					values.add(value.getOrThrow());
				}
				return DataResult.success(values);
			}
		};
	}
}
