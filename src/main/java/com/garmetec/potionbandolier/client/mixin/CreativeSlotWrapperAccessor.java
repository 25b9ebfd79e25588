/*
 * Exposes the real slot inside a creative-tab slot wrapper, so hooks can see through wrappers to
 * bandolier and inventory slots.
 */
package com.garmetec.potionbandolier.client.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen$SlotWrapper")
interface CreativeSlotWrapperAccessor {
    @Accessor("target")
    Slot potionBandolier$getTarget();
}
