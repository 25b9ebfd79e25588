/*
 * Gives each player the BandolierPlayer accessors. The equipped bandolier and the active potion
 * live in BandolierAttachments. The quick-use session, the panel and the next-use tick are plain
 * fields that are never saved. The equipped stack is also written to and read from the player's
 * save data under its own key. When a server player's equipment drops and keepInventory is off,
 * QuickUse.dropOnDeath handles the bandolier.
 */
package com.garmetec.potionbandolier.mixin;

import com.garmetec.potionbandolier.BandolierAttachments;
import com.garmetec.potionbandolier.BandolierPanel;
import com.garmetec.potionbandolier.BandolierPlayer;
import com.garmetec.potionbandolier.PotionBandolier;
import com.garmetec.potionbandolier.QuickUse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
abstract class PlayerMixin implements BandolierPlayer {
	/**
	 * Save-data key for the equipped stack; a missing key loads as empty.
	 */
	@Unique private static final String SAVE_KEY = "potion_bandolier_equipped";

	@Unique private QuickUse.Session potionBandolier$session;
	@Unique private BandolierPanel potionBandolier$panel;
	/**
	 * Starts at 0 until set, and like the session and panel it is lost when the player object is
	 * recreated.
	 */
	@Unique private long potionBandolier$nextUse;

	@Override
	public ItemStack potionBandolier$getEquipped() {
		return BandolierAttachments.get((Player) (Object) this, BandolierAttachments.EQUIPPED.get());
	}

	@Override
	public void potionBandolier$setEquipped(ItemStack stack) {
		BandolierAttachments.set((Player) (Object) this, BandolierAttachments.EQUIPPED.get(), stack);
	}

	@Override
	public ItemStack potionBandolier$getActive() {
		return BandolierAttachments.get((Player) (Object) this, BandolierAttachments.ACTIVE.get());
	}

	@Override
	public void potionBandolier$setActive(ItemStack stack) {
		BandolierAttachments.set((Player) (Object) this, BandolierAttachments.ACTIVE.get(), stack);
	}

	@Override
	public QuickUse.Session potionBandolier$getSession() {
		return potionBandolier$session;
	}

	@Override
	public void potionBandolier$setSession(QuickUse.Session session) {
		potionBandolier$session = session;
	}

	@Override
	public long potionBandolier$getNextUse() {
		return potionBandolier$nextUse;
	}

	@Override
	public void potionBandolier$setNextUse(long tick) {
		potionBandolier$nextUse = tick;
	}

	@Override
	public BandolierPanel potionBandolier$getPanel() {
		return potionBandolier$panel;
	}

	@Override
	public void potionBandolier$setPanel(BandolierPanel panel) {
		potionBandolier$panel = panel;
	}

	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void potionBandolier$save(ValueOutput output, CallbackInfo ci) {
		ItemStack equipped = potionBandolier$getEquipped();
		// Empty stacks are not written, so the matching load sees no key and uses ItemStack.EMPTY.
		if (!equipped.isEmpty()) {
			output.store(SAVE_KEY, ItemStack.CODEC, equipped);
		}
	}

	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void potionBandolier$load(ValueInput input, CallbackInfo ci) {
		ItemStack stack = input.read(SAVE_KEY, ItemStack.CODEC).orElse(ItemStack.EMPTY);
		// Only a single bandolier item is kept; for example, a saved stack of two bandoliers or
		// any other item loads as empty.
		potionBandolier$setEquipped(stack.is(PotionBandolier.ITEM) && stack.getCount() == 1 ? stack : ItemStack.EMPTY);
	}

	@Inject(method = "dropEquipment", at = @At("TAIL"))
	private void potionBandolier$drop(ServerLevel level, CallbackInfo ci) {
		// With keepInventory on, nothing is dropped here, and the equipped stack reaches the new
		// player through the copy in ServerPlayerMixin.
		if ((Object) this instanceof ServerPlayer player && !level.getGameRules().get(GameRules.KEEP_INVENTORY)) {
			QuickUse.dropOnDeath(player);
		}
	}
}
