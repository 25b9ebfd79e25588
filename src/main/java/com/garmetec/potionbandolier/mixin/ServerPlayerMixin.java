/*
 * Hooks three points in a server player's life. Every tick ends with
 * BandolierEquipment.migrateBuiltIn. The equipped bandolier is copied from the old player object
 * to the new one when inventory is transferred. An active quick use is stopped before disconnect.
 */
package com.garmetec.potionbandolier.mixin;

import com.garmetec.potionbandolier.BandolierEquipment;
import com.garmetec.potionbandolier.BandolierPlayer;
import com.garmetec.potionbandolier.QuickUse;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
abstract class ServerPlayerMixin {
	@Inject(method = "tick", at = @At("TAIL"))
	private void potionBandolier$migrateEquipment(CallbackInfo ci) {
		BandolierEquipment.migrateBuiltIn((ServerPlayer) (Object) this);
	}

	@Inject(method = "transferInventoryXpAndScore", at = @At("TAIL"))
	private void potionBandolier$restore(Player previous, CallbackInfo ci) {
		// This runs at the end of every transfer with no keepInventory check of its own.
		BandolierPlayer.of((ServerPlayer) (Object) this)
				.potionBandolier$setEquipped(BandolierPlayer.of(previous).potionBandolier$getEquipped());
	}

	@Inject(method = "disconnect", at = @At("HEAD"))
	private void potionBandolier$disconnect(CallbackInfo ci) {
		ServerPlayer self = (ServerPlayer) (Object) this;

		// Stopping first lets the stopUsingItem hook in LivingEntityMixin clear the session and
		// the active stack.
		if (QuickUse.active(self)) {
			self.stopUsingItem();
		}
	}
}
