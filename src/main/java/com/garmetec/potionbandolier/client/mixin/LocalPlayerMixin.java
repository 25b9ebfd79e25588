/*
 * Implements BandolierPlayer's animation hook on the local player. It sets the player's private
 * started-using flag and using hand to QuickUse.HAND directly, which starts the use animation for
 * a quick use.
 */
package com.garmetec.potionbandolier.client.mixin;

import com.garmetec.potionbandolier.BandolierPlayer;
import com.garmetec.potionbandolier.QuickUse;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(LocalPlayer.class)
abstract class LocalPlayerMixin implements BandolierPlayer {
    @Shadow
    private boolean startedUsingItem;
    @Shadow
    private InteractionHand usingItemHand;

    @Override
    public void potionBandolier$showLocalUseAnimation() {
        startedUsingItem = true;
        usingItemHand = QuickUse.HAND;
    }
}
