// Stand-in (stubs/) for the stacks an item holds, by slot. Trailing empty slots are not kept.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
	public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
	/** A list of {slot, item} entries for the filled slots. */
	public static final Codec<ItemContainerContents> CODEC = Codec.of(ItemContainerContents::save, ItemContainerContents::load);
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.of((buffer, contents) -> {
		buffer.writeVarInt(contents.items.size());
		contents.items.forEach(stack -> ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack));
	}, buffer -> {
		List<ItemStack> items = new ArrayList<>();
		for (int i = buffer.readVarInt(); i > 0; i--) items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer));
		return new ItemContainerContents(items);
	});

	private final List<ItemStack> items;

	private ItemContainerContents(List<ItemStack> items) {
		this.items = items;
	}

	public static ItemContainerContents fromItems(List<ItemStack> items) {
		int size = items.size();
		while (size > 0 && items.get(size - 1).isEmpty()) size--;
		return size == 0 ? EMPTY : new ItemContainerContents(items.subList(0, size).stream().map(ItemStack::copy).toList());
	}

	public int size() {
		return items.size();
	}

	public Stream<ItemStack> itemCopies() {
		return items.stream().map(ItemStack::copy);
	}

	public Stream<ItemStack> nonEmptyItemCopyStream() {
		return items.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::copy);
	}

	private static Tag save(ItemContainerContents contents) {
		ListTag list = new ListTag();
		for (int slot = 0; slot < contents.items.size(); slot++) {
			if (contents.items.get(slot).isEmpty()) continue;
			CompoundTag entry = new CompoundTag();
			entry.putInt("slot", slot);
			entry.put("item", ItemStack.CODEC.encodeTag(contents.items.get(slot)).getOrThrow());
			list.add(entry);
		}
		return list;
	}

	private static DataResult<ItemContainerContents> load(Tag tag) {
		if (!(tag instanceof ListTag list)) return DataResult.error(() -> "Not a list: " + tag);
		List<ItemStack> items = new ArrayList<>();
		for (Tag entry : list) {
			if (!(entry instanceof CompoundTag compound) || !(compound.get("slot") instanceof NumericTag slot)
					|| slot.value().intValue() < 0 || slot.value().intValue() > 255) {
				return DataResult.error(() -> "Invalid container slot: " + entry);
			}
			DataResult<ItemStack> stack = ItemStack.CODEC.decodeTag(compound.get("item"));
			if (stack.isError()) return DataResult.error(stack::message);
			while (items.size() <= slot.value().intValue()) items.add(ItemStack.EMPTY);
			items.set(slot.value().intValue(), stack.getOrThrow());
		}
		return DataResult.success(fromItems(items));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemContainerContents contents && contents.items.size() == items.size()
			&& IntStream.range(0, items.size()).allMatch(i -> ItemStack.matches(items.get(i), contents.items.get(i)));
	}

	@Override
	public int hashCode() {
		// Hashes only the slot count, where the game's class hashes the stacks as well; equal
		// contents still hash alike, but any two contents with the same number of slots collide.
		return items.size();
	}

	@Override
	public String toString() {
		return Collections.unmodifiableList(items).toString();
	}
}
