/*
 * Looks up the player's one potion bandolier slot in the Trinkets attachment and exposes it either
 * as a SlotAccess or as a check on a menu slot. Both paths go through access, so a missing or
 * invalid slot yields EMPTY or false.
 */
package com.garmetec.potionbandolier;

import eu.pb4.trinkets.api.TrinketSlotAccess;
import eu.pb4.trinkets.api.TrinketsApi;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

final class TrinketsBandolier {
    private static final String SLOT_ID = "chest/potion_bandolier";

    private TrinketsBandolier() {
    }

    private static TrinketSlotAccess access(Player player) {
        // Index 0 picks the first slot of the group; no other index is read.
        return TrinketsApi.getAttachment(player).getSlotAccess(SLOT_ID, 0);
    }

    static SlotAccess slot(Player player) {
        var slot = access(player);
        // Returns the shared EMPTY access instead of null, so callers get a SlotAccess in every
        // case.
        return slot != null && slot.isValid() ? slot : BandolierEquipment.EMPTY;
    }

    static boolean isMenuSlot(Player player, Slot slot) {
        var accessory = access(player);
        // Matches by container identity plus container index, so only the slot backed by the
        // accessory inventory counts.
        return accessory != null && accessory.isValid()
                && slot.container == accessory.inventory()
                && slot.getContainerSlot() == accessory.index();
    }
}
