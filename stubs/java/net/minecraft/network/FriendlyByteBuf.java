// Stand-in (stubs/) for the game's packet buffer: a netty ByteBuf with the game's encodings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte next = source.readByte();
			value |= (next & 0x7F) << shift;
			if ((next & 0x80) == 0) return value;
		}
		throw new DecoderException("VarInt too big");
	}

	public void writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			source.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		source.writeByte(value);
	}

	public String readUtf() {
		// No length check; the game's readUtf rejects strings over 32767 characters.
		byte[] bytes = new byte[readVarInt()];
		source.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public void writeUtf(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		source.writeBytes(bytes);
	}

	public int readableBytes() {
		return source.readableBytes();
	}

	/** NBT as a kind byte (compound, list, string, then the number classes) and its content. */
	public void writeNbt(Tag tag) {
		if (tag instanceof CompoundTag compound) {
			source.writeByte(0);
			writeVarInt(compound.keySet().size());
			for (String key : compound.keySet()) {
				writeUtf(key);
				writeNbt(compound.get(key));
			}
		} else if (tag instanceof ListTag list) {
			source.writeByte(1);
			writeVarInt(list.size());
			list.forEach(this::writeNbt);
		} else if (tag instanceof StringTag string) {
			source.writeByte(2);
			writeUtf(string.value());
		} else {
			Number number = ((NumericTag) tag).value();
			int kind = NUMBERS.indexOf(number.getClass().getSimpleName());
			// Every number goes as a long or double; the game writes NBT's binary format, each
			// number at its own width.
			source.writeByte(3 + kind);
			if (kind < 4) source.writeLong(number.longValue()); else source.writeDouble(number.doubleValue());
		}
	}

	private static final java.util.List<String> NUMBERS = java.util.List.of("Byte", "Short", "Integer", "Long", "Float", "Double");

	/**
	 * No size limit here; the game caps network NBT with an accounter quota and throws when it is
	 * exceeded.
	 */
	public Tag readNbt() {
		int kind = source.readByte();
		switch (kind) {
			case 0 -> {
				CompoundTag compound = new CompoundTag();
				for (int i = readVarInt(); i > 0; i--) compound.put(readUtf(), readNbt());
				return compound;
			}
			case 1 -> {
				ListTag list = new ListTag();
				for (int i = readVarInt(); i > 0; i--) list.add(readNbt());
				return list;
			}
			case 2 -> {
				return new StringTag(readUtf());
			}
			default -> {
				Number number = kind < 7 ? source.readLong() : source.readDouble();
				return new NumericTag(switch (kind) {
					case 3 -> number.byteValue();
					case 4 -> number.shortValue();
					case 5 -> number.intValue();
					case 7 -> number.floatValue();
					default -> number;
				});
			}
		}
	}
}
