/*
 * After the creative inventory screen switches tabs, adds the player's bandolier slot to the
 * inventory tab at the creative coordinates from BandolierSlot. It first scans the current slots
 * for a wrapper around a BandolierSlot, so repeated tab switches add no duplicate. It then wraps
 * the first BandolierSlot found in the player's inventory menu.
 */
package com.garmetec.potionbandolier.client.mixin;

import com.garmetec.potionbandolier.BandolierSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeInventoryScreen.class)
abstract class FabricCreativeInventoryMixin {
    /**
     * Runs at TAIL, after selectTab has filled in the menu's slots for the chosen tab.
     */
    @Inject(method = "selectTab", at = @At("TAIL"))
    private void potionBandolier$restoreEquipmentSlot(CreativeModeTab tab, CallbackInfo ci) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Other tab types are left unchanged, and without a local player there is no inventory
        // menu to read.
        if (tab.getType() != CreativeModeTab.Type.INVENTORY || player == null) {
            return;
        }

        // Skip if the bandolier slot is already wrapped into the creative inventory tab.
        NonNullList<Slot> slots = ((AbstractContainerScreen<?>) (Object) this).getMenu().slots;
        for (Slot slot : slots) {
            if (slot instanceof CreativeSlotWrapperAccessor wrapper
                    && wrapper.potionBandolier$getTarget() instanceof BandolierSlot) {
                return;
            }
        }

        NonNullList<Slot> inventorySlots = player.inventoryMenu.slots;
        // The loop index becomes the wrapper's slot index and matches the target's position in the
        // inventory menu.
        for (int index = 0; index < inventorySlots.size(); index++) {
            Slot target = inventorySlots.get(index);
            if (target instanceof BandolierSlot) {
                slots.add(new CreativeModeInventoryScreen.SlotWrapper(target, index, BandolierSlot.CREATIVE_X, BandolierSlot.CREATIVE_Y));
                // Only the first BandolierSlot is wrapped; if none exists, the tab stays as it
                // was.
                return;
            }
        }
    }
}
