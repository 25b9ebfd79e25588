/*
 * Gives each avatar render state its own bandolier data: a worn flag and one reusable item render
 * state per bandolier slot. The renderer's extraction step fills them in, and they are read back
 * through the BandolierRenderState interface.
 */
package com.garmetec.potionbandolier.client.mixin;

import com.garmetec.potionbandolier.BandolierContents;
import com.garmetec.potionbandolier.client.BandolierRenderState;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AvatarRenderState.class)
abstract class AvatarRenderStateMixin implements BandolierRenderState {
    @Unique
    private boolean potionBandolier$worn;
    @Unique
    private final ItemStackRenderState[] potionBandolier$potions = new ItemStackRenderState[BandolierContents.CAPACITY];

    @Override
    public boolean potionBandolier$isWorn() {
        return potionBandolier$worn;
    }

    @Override
    public void potionBandolier$setWorn(boolean worn) {
        this.potionBandolier$worn = worn;
    }

    @Override
    public ItemStackRenderState[] potionBandolier$getPotions() {
        return potionBandolier$potions;
    }
}
