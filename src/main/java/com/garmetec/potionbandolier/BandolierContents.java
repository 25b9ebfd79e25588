/*
 * Defines how a bandolier's potions are kept on its item stack and moved out of older formats. The
 * STACKS component holds CAPACITY * STACK_LIMIT single-count entries, one block of STACK_LIMIT per
 * slot. read folds each block into one counted stack, and writeStacks unfolds it again. Older
 * bandoliers keep items in CONTENTS (up to LEGACY_CAPACITY) or in the LegacyBandolierStacks form.
 * read, write and takeLegacyOverflow repack those into slots, keeping items that don't fit as
 * overflow. accepts, findSpace and addToSlot give the menu the same slot rules.
 */
package com.garmetec.potionbandolier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ProjectileItem;
import net.minecraft.world.item.component.ItemContainerContents;

public final class BandolierContents {
    public static final int CAPACITY = 3;
    public static final int STACK_LIMIT = 4;
    private static final int LEGACY_CAPACITY = 9;

    public static final TagKey<Item> COMPATIBLE =
            TagKey.create(Registries.ITEM, PotionBandolier.id("compatible_potions"));
    public static final TagKey<Item> EXCLUDED =
            TagKey.create(Registries.ITEM, PotionBandolier.id("excluded_potions"));

    private BandolierContents() {
    }

    /**
     * Decoding yields an error result whenever valid rejects the contents, for either layout.
     */
    static Codec<ItemContainerContents> codec(boolean legacy) {
        return ItemContainerContents.CODEC.validate(contents ->
                valid(contents, legacy) ? DataResult.success(contents) : DataResult.error(() -> "Invalid potion bandolier contents"));
    }

    /**
     * Only decoding checks the contents, throwing on invalid data; encoding passes them through
     * unchanged.
     */
    static StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> streamCodec(boolean legacy) {
        return ItemContainerContents.STREAM_CODEC.map(contents -> {
            if (!valid(contents, legacy)) {
                throw new DecoderException("Invalid potion bandolier contents");
            }
            return contents;
        }, contents -> contents);
    }

    private static boolean valid(ItemContainerContents contents, boolean legacy) {
        // The cap is 9 entries for legacy contents and 3 * 4 = 12 for the dose layout.
        if (contents.size() > (legacy ? LEGACY_CAPACITY : CAPACITY * STACK_LIMIT)) {
            return false;
        }

        // Each slot is stored as STACK_LIMIT single doses that must all match the slot's first dose.
        List<ItemStack> doses = contents.itemCopies().toList();
        for (int index = 0; index < doses.size(); index++) {
            ItemStack dose = doses.get(index);
            // Each non-empty entry needs a count of 1 and must not be a bandolier or carry
            // bandolier data, so bandoliers cannot nest. The current layout also bars glass
            // bottles and requires a match with the block's first entry, e.g. index 6 is compared
            // with 6 / 4 * 4 = 4. An empty first entry never matches, so doses must fill a block
            // from its start.
            if (!dose.isEmpty()
                    && (dose.getCount() != 1
                    || !isStorable(dose)
                    || (!legacy && (dose.is(Items.GLASS_BOTTLE)
                    || !ItemStack.isSameItemSameComponents(dose, doses.get(index / STACK_LIMIT * STACK_LIMIT)))))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isStorable(ItemStack stack) {
        return !stack.is(PotionBandolier.ITEM)
                && !stack.has(PotionBandolier.CONTENTS)
                && !stack.has(PotionBandolier.STACKS);
    }

    /**
     * EXCLUDED overrides every positive case, including COMPATIBLE. Items with potion contents
     * that are not potion items or tagged qualify only if they are drunk or are projectile items.
     */
    public static boolean accepts(ItemStack stack) {
        return !stack.isEmpty()
                && isStorable(stack)
                && !stack.is(Items.GLASS_BOTTLE)
                && stack.getItem().canFitInsideContainerItems()
                && !stack.is(EXCLUDED)
                && (stack.getItem() instanceof PotionItem
                || stack.is(COMPATIBLE)
                || (stack.has(DataComponents.POTION_CONTENTS)
                && (stack.getUseAnimation() == ItemUseAnimation.DRINK || stack.getItem() instanceof ProjectileItem)));
    }

    public static NonNullList<ItemStack> read(ItemStack bandolier) {
        ItemContainerContents stored = bandolier.get(PotionBandolier.STACKS);
        // Without STACKS, non-empty CONTENTS is repacked and only its fitting items are returned,
        // the rest staying in CONTENTS. Otherwise the LegacyBandolierStacks form is tried, then
        // three empty slots.
        if (stored == null) {
            ItemContainerContents legacy = legacyContents(bandolier);
            return legacy.equals(ItemContainerContents.EMPTY)
                    ? LegacyBandolierStacks.read(bandolier).orElseGet(() -> NonNullList.withSize(CAPACITY, ItemStack.EMPTY))
                    : packLegacy(legacy).slots();
        }

        NonNullList<ItemStack> slots = NonNullList.withSize(CAPACITY, ItemStack.EMPTY);
        List<ItemStack> doses = stored.itemCopies().toList();

        for (int index = 0; index < doses.size(); index++) {
            ItemStack dose = doses.get(index);
            if (dose.isEmpty()) {
                continue;
            }

            // The first dose in a block sets the slot's stack and later ones add 1, so filled
            // entries 4, 5 and 6 give slot 1 a count of 3.
            int slot = index / STACK_LIMIT;
            ItemStack stack = slots.get(slot);
            if (stack.isEmpty()) {
                slots.set(slot, dose);
            } else {
                stack.grow(1);
            }
        }
        return slots;
    }

    public static void write(ItemStack bandolier, NonNullList<ItemStack> slots) {
        // Migration runs only while STACKS is absent. Legacy CONTENTS is cut down to what packing
        // could not place, or removed if nothing is left over, and a LegacyBandolierStacks form is
        // dropped once STACKS is written. The given slots always replace what packing produced.
        if (!bandolier.has(PotionBandolier.STACKS)) {
            ItemContainerContents legacy = legacyContents(bandolier);
            if (!legacy.equals(ItemContainerContents.EMPTY)) {
                setLegacyOverflow(bandolier, packLegacy(legacy).overflow());
            } else if (LegacyBandolierStacks.read(bandolier).isPresent()) {
                writeStacks(bandolier, slots);
                LegacyBandolierStacks.remove(bandolier);
                return;
            }
        }
        writeStacks(bandolier, slots);
    }

    private static void writeStacks(ItemStack bandolier, NonNullList<ItemStack> slots) {
        // A slot with count n fills entries index * STACK_LIMIT up to n - 1 past it, e.g. slot 2
        // with count 3 fills entries 8, 9 and 10. Counts must stay within STACK_LIMIT to remain
        // inside the slot's block.
        NonNullList<ItemStack> doses = NonNullList.withSize(CAPACITY * STACK_LIMIT, ItemStack.EMPTY);
        for (int index = 0; index < CAPACITY; index++) {
            ItemStack stack = slots.get(index);
            if (stack.isEmpty()) {
                continue;
            }
            ItemStack dose = stack.copyWithCount(1);
            for (int depth = 0; depth < stack.getCount(); depth++) {
                doses.set(index * STACK_LIMIT + depth, dose);
            }
        }
        bandolier.set(PotionBandolier.STACKS, ItemContainerContents.fromItems(doses));
    }

    /**
     * Changes the given stack in place and returns the items to hand back. With empty CONTENTS it
     * only converts a LegacyBandolierStacks form. With CONTENTS but no STACKS it packs the items
     * and returns what did not fit. Once STACKS exists, every CONTENTS item is leftover overflow
     * and is returned.
     */
    static List<ItemStack> takeLegacyOverflow(ItemStack bandolier) {
        ItemContainerContents legacy = legacyContents(bandolier);
        if (legacy.size() == 0) {
            if (!bandolier.has(PotionBandolier.STACKS)) {
                LegacyBandolierStacks.read(bandolier).ifPresent(slots -> {
                    writeStacks(bandolier, slots);
                    LegacyBandolierStacks.remove(bandolier);
                });
            }
            return List.of();
        }

        if (!bandolier.has(PotionBandolier.STACKS)) {
            LegacyPacking packed = packLegacy(legacy);
            bandolier.remove(PotionBandolier.CONTENTS);
            writeStacks(bandolier, packed.slots());
            return packed.overflow();
        }

        bandolier.remove(PotionBandolier.CONTENTS);
        return legacy.nonEmptyItemCopyStream().toList();
    }

    private static ItemContainerContents legacyContents(ItemStack bandolier) {
        return bandolier.getOrDefault(PotionBandolier.CONTENTS, ItemContainerContents.EMPTY);
    }

    private static void setLegacyOverflow(ItemStack bandolier, List<ItemStack> overflow) {
        if (overflow.isEmpty()) {
            bandolier.remove(PotionBandolier.CONTENTS);
        } else {
            bandolier.set(PotionBandolier.CONTENTS, ItemContainerContents.fromItems(overflow));
        }
    }

    private record LegacyPacking(NonNullList<ItemStack> slots, List<ItemStack> overflow) {
    }

    /**
     * Items are placed in stream order, and rejected items or items with no room go to overflow.
     */
    private static LegacyPacking packLegacy(ItemContainerContents contents) {
        NonNullList<ItemStack> slots = NonNullList.withSize(CAPACITY, ItemStack.EMPTY);
        List<ItemStack> overflow = new ArrayList<>();

        contents.nonEmptyItemCopyStream().forEach(dose -> {
            int index = accepts(dose) ? findSpace(slots, dose) : -1;
            if (index < 0) {
                overflow.add(dose);
            } else {
                addToSlot(slots, index, dose);
            }
        });
        return new LegacyPacking(slots, overflow);
    }

    /**
     * Returns the first same-item, same-components slot under STACK_LIMIT, else the first empty
     * slot, else -1. A partial match wins even after an empty slot, e.g. [empty, A×2, B] with A
     * gives 1.
     */
    static int findSpace(List<ItemStack> slots, ItemStack potion) {
        int empty = -1;
        for (int index = 0; index < CAPACITY; index++) {
            ItemStack stack = slots.get(index);
            if (stack.isEmpty() && empty < 0) {
                empty = index;
            } else if (stack.getCount() < STACK_LIMIT && ItemStack.isSameItemSameComponents(stack, potion)) {
                return index;
            }
        }
        return empty;
    }

    /**
     * An empty slot takes the given stack instance itself; otherwise the existing stack grows by
     * its count.
     */
    static void addToSlot(NonNullList<ItemStack> slots, int index, ItemStack added) {
        ItemStack stack = slots.get(index);
        if (stack.isEmpty()) {
            slots.set(index, added);
        } else {
            stack.grow(added.getCount());
        }
    }
}
