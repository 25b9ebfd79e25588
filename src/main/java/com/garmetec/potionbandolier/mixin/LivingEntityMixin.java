/*
 * Lets a server player use a potion through a QuickUse session instead of the real hand. While the
 * session reports invokingUse, reads of QuickUse.HAND return the session's virtual hand and writes
 * go there instead of the real slot. The per-tick update, completion and release read that hand
 * through QuickUse.activeStack. The session is checked each tick, and it is cleared along with the
 * active stack when use stops. On the client, completion is skipped during a quick use so the
 * server alone finishes it.
 */
package com.garmetec.potionbandolier.mixin;

import com.mojang.datafixers.util.Pair;
import com.garmetec.potionbandolier.BandolierPlayer;
import com.garmetec.potionbandolier.QuickUse;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
abstract class LivingEntityMixin {
	@Shadow
	protected ItemStack useItem;

	@Shadow
	protected int useItemRemaining;

	@Shadow
	protected abstract void updatePlayersWithNewEquipment(ServerLevel level, List<Pair<EquipmentSlot, ItemStack>> equipment);

	@Inject(method = "getItemInHand", at = @At("HEAD"), cancellable = true)
	private void potionBandolier$provideHandDuringItemUse(InteractionHand hand, CallbackInfoReturnable<ItemStack> cir) {
		if (hand == QuickUse.HAND && (Object) this instanceof ServerPlayer player) {
			QuickUse.Session session = BandolierPlayer.of(player).potionBandolier$getSession();

			// Outside the invokingUse window, reads fall through and return the real held item.
			if (session != null && session.invokingUse()) {
				cir.setReturnValue(session.virtualHand());
			}
		}
	}

	@Inject(method = "setItemInHand", at = @At("HEAD"), cancellable = true)
	private void potionBandolier$captureHandResult(InteractionHand hand, ItemStack stack, CallbackInfo ci) {
		if (hand == QuickUse.HAND && (Object) this instanceof ServerPlayer player) {
			QuickUse.Session session = BandolierPlayer.of(player).potionBandolier$getSession();

			if (session != null && session.invokingUse()) {
				session.setVirtualHand(stack);
				// Cancelling leaves the real hand slot untouched, so a stack produced by the use
				// lands only in the virtual hand.
				ci.cancel();
			}
		}
	}

	@Redirect(method = "startUsingItem",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/world/entity/LivingEntity;updatePlayersWithNewEquipment(Lnet/minecraft/server/level/ServerLevel;Ljava/util/List;)V"))
	private void potionBandolier$preserveHeldEquipment(
			LivingEntity entity,
			ServerLevel level,
			List<Pair<EquipmentSlot, ItemStack>> equipment
	) {
		// During a quick use, the equipment update that startUsingItem would send is skipped;
		// otherwise it runs unchanged.
		if (!QuickUse.active(entity)) {
			updatePlayersWithNewEquipment(level, equipment);
		}
	}

	@Inject(method = "updatingUsingItem", at = @At("HEAD"), cancellable = true)
	private void potionBandolier$validateSource(CallbackInfo ci) {
		if ((Object) this instanceof ServerPlayer player) {
			QuickUse.Session session = BandolierPlayer.of(player).potionBandolier$getSession();

			// When the session can no longer continue, use is stopped and the tick body is
			// skipped; stopUsingItem then clears the session through clearUse below.
			if (session != null && !QuickUse.canContinue(player, session)) {
				player.stopUsingItem();
				ci.cancel();
			}
		}
	}

	@Redirect(method = {"updatingUsingItem", "completeUsingItem", "releaseUsingItem"},
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/world/entity/LivingEntity;getItemInHand(Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/item/ItemStack;"))
	private ItemStack potionBandolier$readVirtualHand(LivingEntity entity, InteractionHand hand) {
		ItemStack held = entity.getItemInHand(hand);
		// Other hands pass straight through; for QuickUse.HAND, activeStack receives the entity
		// and the real held stack and decides what those three methods see.
		return hand == QuickUse.HAND ? QuickUse.activeStack(entity, held) : held;
	}

	@Inject(method = "completeUsingItem", at = @At("HEAD"), cancellable = true)
	private void potionBandolier$serverFinishesUse(CallbackInfo ci) {
		LivingEntity entity = (LivingEntity) (Object) this;
		// Only a client-side entity in an active quick use is cancelled; server completion
		// proceeds and reaches the finish redirect.
		if (entity.level().isClientSide() && QuickUse.active(entity)) {
			ci.cancel();
		}
	}

	@Redirect(method = "completeUsingItem",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/world/item/ItemStack;finishUsingItem(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;)Lnet/minecraft/world/item/ItemStack;"))
	private ItemStack potionBandolier$finish(ItemStack stack, Level level, LivingEntity entity) {
		if (entity instanceof ServerPlayer player) {
			QuickUse.Session session = BandolierPlayer.of(player).potionBandolier$getSession();
			if (session != null) {
				// With a session, QuickUse.finish takes the place of finishUsingItem, and its
				// return value is what completeUsingItem uses as the result.
				return QuickUse.finish(player, session, stack, level);
			}
		}

		return stack.finishUsingItem(level, entity);
	}

	@Inject(method = "stopUsingItem", at = @At("TAIL"))
	private void potionBandolier$clearUse(CallbackInfo ci) {
		if ((Object) this instanceof ServerPlayer player) {
			BandolierPlayer access = BandolierPlayer.of(player);
			// The reset happens only when a session exists, so an ordinary stop leaves the active
			// attachment alone.
			if (access.potionBandolier$getSession() != null) {
				access.potionBandolier$setSession(null);
				access.potionBandolier$setActive(ItemStack.EMPTY);
			}
		}
	}

	/**
	 * Sets the use fields directly instead of calling startUsingItem, taking the remaining ticks
	 * from the potion's own use duration.
	 */
	public void potionBandolier$showUseAnimation(ItemStack potion) {
		Player player = (Player) (Object) this;
		useItem = potion;
		useItemRemaining = potion.getUseDuration(player);
		BandolierPlayer.of(player).potionBandolier$showLocalUseAnimation();
	}
}
