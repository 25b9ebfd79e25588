/*
 * Recovers bandolier contents stored as a list under a custom-data key in an older item format.
 * decode checks each entry, upgrades it with the game's data fixer from the old data version and
 * parses it with the current codec; one bad entry rejects the whole list. read caches decoded
 * results per CustomData value and hands out fresh copies; remove strips the key afterwards.
 */
package com.garmetec.potionbandolier;

import com.mojang.serialization.Dynamic;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.SharedConstants;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.fixes.References;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

final class LegacyBandolierStacks {
	private static final String KEY = "potion_bandolier_stacks";
	private static final int MINECRAFT_1_20_1_DATA_VERSION = 3465;
	/**
	 * Weak keys let an entry go once its CustomData is no longer referenced; the synchronized
	 * wrapper makes access from several threads serialised.
	 */
	private static final Map<CustomData, Optional<NonNullList<ItemStack>>> CACHE =
		Collections.synchronizedMap(new WeakHashMap<>());

	private LegacyBandolierStacks() {
	}

	static Optional<NonNullList<ItemStack>> read(ItemStack bandolier) {
		CustomData data = bandolier.get(DataComponents.CUSTOM_DATA);
		if (data == null) {
			return Optional.empty();
		}

		// Copies are returned so callers that change their stacks never alter the cached list.
		return CACHE.computeIfAbsent(data, LegacyBandolierStacks::decode)
			.map(slots -> {
				NonNullList<ItemStack> copies = NonNullList.withSize(
					BandolierContents.CAPACITY,
					ItemStack.EMPTY
				);
				for (int i = 0; i < copies.size(); i++) {
					copies.set(i, slots.get(i).copy());
				}
				return copies;
			});
	}

	static void remove(ItemStack bandolier) {
		// Assumes custom data is present, as it is whenever read found something; the whole
		// component is dropped if the key was its only entry.
		CompoundTag custom = bandolier.get(DataComponents.CUSTOM_DATA).copyTag();
		custom.remove(KEY);
		if (custom.isEmpty()) {
			bandolier.remove(DataComponents.CUSTOM_DATA);
		} else {
			bandolier.set(DataComponents.CUSTOM_DATA, CustomData.of(custom));
		}
	}

	private static Optional<NonNullList<ItemStack>> decode(CustomData data) {
		CompoundTag custom = data.copyTag();
		// A missing key, a non-list value or more entries than CAPACITY all mean no legacy
		// contents.
		if (!(custom.get(KEY) instanceof ListTag stored) || stored.size() > BandolierContents.CAPACITY) {
			return Optional.empty();
		}

		NonNullList<ItemStack> slots = NonNullList.withSize(BandolierContents.CAPACITY, ItemStack.EMPTY);
		RegistryOps<Tag> ops = RegistryOps.create(
			NbtOps.INSTANCE,
			RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY)
		);
		int currentVersion = SharedConstants.getCurrentVersion().dataVersion().version();
		for (int i = 0; i < stored.size(); i++) {
			if (!(stored.get(i) instanceof CompoundTag legacy)) {
				return Optional.empty();
			}

			Dynamic<Tag> stack = new Dynamic<>(NbtOps.INSTANCE, legacy);
			int count = stack.get("Count").asInt(-1);
			// Old empty slots were saved as air with count 0 and stay empty here.
			if (count == 0 && stack.get("id").asString("").equals("minecraft:air")) {
				continue;
			}

			// A count outside 1 to STACK_LIMIT, or no readable count (read as -1), rejects the
			// list.
			if (count < 1 || count > BandolierContents.STACK_LIMIT) {
				return Optional.empty();
			}

			// Upgrade a single item from the 1.20.1 format; the real count is applied after parsing.
			CompoundTag dose = legacy.copy();
			dose.putByte("Count", (byte)1);
			Dynamic<Tag> upgraded = DataFixers.getDataFixer().update(
				References.ITEM_STACK,
				new Dynamic<>(NbtOps.INSTANCE, dose),
				MINECRAFT_1_20_1_DATA_VERSION,
				currentVersion
			);
			ItemStack potion = ItemStack.CODEC.parse(ops, upgraded.getValue())
				.result()
				.orElse(ItemStack.EMPTY);
			// A failed parse gives an empty stack, which accepts refuses, so unreadable entries
			// also reject the list.
			if (!BandolierContents.accepts(potion)) {
				return Optional.empty();
			}

			slots.set(i, potion.copyWithCount(count));
		}

		return Optional.of(slots);
	}
}
