/*
 * Locates the bandolier a player wears. The built-in storage on BandolierPlayer takes priority,
 * with the Curios accessory slot as fallback when that mod is loaded. EMPTY is a sentinel slot
 * that reads empty and refuses writes, and callers compare against it by identity to tell that no
 * accessory slot exists. migrateBuiltIn moves a built-in bandolier into the accessory slot, or
 * else back into the inventory.
 */
package com.garmetec.potionbandolier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class BandolierEquipment {
    /**
     * Checked once, when the class loads.
     */
    private static final boolean CURIOS = ModList.get().isLoaded("curios");

    static final SlotAccess EMPTY = new SlotAccess() {
        @Override
        public ItemStack get() {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean set(ItemStack stack) {
            return false;
        }
    };

    private BandolierEquipment() {
    }

    public static ItemStack get(Player player) {
        return getEquipped(player, false);
    }

    public static ItemStack getForRendering(Player player) {
        return getEquipped(player, true);
    }

    private static ItemStack getEquipped(Player player, boolean forRendering) {
        ItemStack builtIn = BandolierPlayer.of(player).potionBandolier$getEquipped();
        if (builtIn.is(PotionBandolier.ITEM)) {
            return builtIn;
        }

        // Rendering reads the accessory through a separate Curios call, and any non-bandolier
        // result counts as empty.
        ItemStack accessory = forRendering ? accessoryForRendering(player) : accessorySlot(player).get();
        return accessory.is(PotionBandolier.ITEM) ? accessory : ItemStack.EMPTY;
    }

    private static ItemStack accessoryForRendering(Player player) {
        return CURIOS ? CuriosBandolier.stackForRendering(player) : ItemStack.EMPTY;
    }

    public static SlotAccess find(Player player) {
        BandolierPlayer storage = BandolierPlayer.of(player);
        // The returned access reads and writes the built-in storage directly.
        if (storage.potionBandolier$getEquipped().is(PotionBandolier.ITEM)) {
            return SlotAccess.of(storage::potionBandolier$getEquipped, storage::potionBandolier$setEquipped);
        }

        SlotAccess accessory = accessorySlot(player);
        return accessory.get().is(PotionBandolier.ITEM) ? accessory : EMPTY;
    }

    public static SlotAccess accessorySlot(Player player) {
        return CURIOS ? CuriosBandolier.slot(player) : EMPTY;
    }

    public static boolean hasAccessorySlot(Player player) {
        return accessorySlot(player) != EMPTY;
    }

    static boolean isMenuSlotAvailable(Player player, Slot slot) {
        return slot.isActive();
    }

    public static void migrateBuiltIn(ServerPlayer player) {
        BandolierPlayer storage = BandolierPlayer.of(player);
        ItemStack equipped = storage.potionBandolier$getEquipped();
        // Does nothing when storage is empty, the player is dead, or QuickUse is active for the
        // player.
        if (equipped.isEmpty() || !player.isAlive() || QuickUse.active(player)) {
            return;
        }

        SlotAccess accessory = accessorySlot(player);
        if (accessory == EMPTY) {
            return;
        }

        // The built-in entry is cleared in both branches. If the accessory slot is occupied or
        // refuses the copy, the copy goes back into the inventory instead.
        ItemStack stack = equipped.copy();
        if (accessory.get().isEmpty() && accessory.set(stack)) {
            storage.potionBandolier$setEquipped(ItemStack.EMPTY);
        } else {
            storage.potionBandolier$setEquipped(ItemStack.EMPTY);
            player.getInventory().placeItemBackInInventory(stack, Prediction.SERVER_ONLY);
        }
    }
}
