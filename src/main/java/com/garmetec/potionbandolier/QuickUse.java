/*
 * Lets a player drink a potion stored in a bandolier slot as if it were held in the off-hand,
 * without moving it there. start checks the request, stores a Session on the player through
 * BandolierPlayer and calls the potion's use. Instant items commit at once; items that begin a use
 * keep the session until finish completes it. commit writes the changed contents back through the
 * session's SlotAccess and returns any leftover item. active and activeStack let other code see
 * the drunk potion in place of the hand stack, and dropOnDeath postpones dropping the bandolier
 * while a use call is running.
 */
package com.garmetec.potionbandolier;

import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;

public final class QuickUse {
	public static final InteractionHand HAND = InteractionHand.OFF_HAND;

	private QuickUse() {
	}

	/**
	 * Holds one drink: the slot access where the bandolier was found, that bandolier stack (later
	 * checks compare it by reference), the slot index, and a one-count copy of the potion.
	 */
	public static final class Session {
		final SlotAccess source;
		final ItemStack equipped;
		final int slot;
		final ItemStack potion;
		/**
		 * Starts as the potion and can be replaced through setVirtualHand; commit falls back to it
		 * when use names no transformed item or finishUsingItem returns the same stack.
		 */
		private ItemStack virtualHand;
		/**
		 * True only while invoke is running an action; dropOnDeath reads it to defer the drop.
		 */
		private boolean invokingUse;
		private boolean dropAfterUse;
		/**
		 * EMPTY means finish reserved no dose; otherwise it is the slot's stack before the
		 * reservation, used by commit and by the restore in finish.
		 */
		private ItemStack beforeReserve = ItemStack.EMPTY;

		Session(final SlotAccess source, final ItemStack equipped, final int slot, final ItemStack potion) {
			this.source = source;
			this.equipped = equipped;
			this.slot = slot;
			this.potion = potion;
			virtualHand = potion;
		}

		public ItemStack virtualHand() {
			return virtualHand;
		}

		public void setVirtualHand(final ItemStack stack) {
			virtualHand = stack;
		}

		/**
		 * The finally clears the flag even when the action throws, so a failed use does not leave
		 * later deaths deferred.
		 */
		private <T> T invoke(final Supplier<T> action) {
			invokingUse = true;
			try {
				return action.get();
			} finally {
				invokingUse = false;
			}
		}

		private void finishDeferredDrop(final ServerPlayer player) {
			if (this.dropAfterUse) dropEquipped(player);
		}

		public boolean invokingUse() {
			return invokingUse;
		}
	}

	/**
	 * Any failed check returns silently: slot outside 0 to CAPACITY - 1, a dead, spectating,
	 * sleeping or disconnected player, one already using an item, or one with another menu open.
	 */
	public static void start(final ServerPlayer player, final int slot) {
		if (slot < 0 || slot >= BandolierContents.CAPACITY
				|| !player.isAlive() || player.isSpectator() || player.isSleeping()
				|| player.hasDisconnected() || !player.connection.hasClientLoaded()
				|| player.isUsingItem() || player.containerMenu != player.inventoryMenu) {
			return;
		}

		final var access = BandolierPlayer.of(player);
		final long now = player.level().getGameTime();
		// Only one session at a time. With a request at game time 100, next use becomes 104, so
		// requests at 101 to 103 return here and 104 proceeds.
		if (access.potionBandolier$getSession() != null || now < access.potionBandolier$getNextUse()) return;

		final var source = BandolierEquipment.find(player);
		final var bandolier = source.get();
		if (!bandolier.is(PotionBandolier.ITEM)) return;

		// The session works on a single-count copy; the stored slot is not changed here.
		final var potion = BandolierContents.read(bandolier).get(slot).copyWithCount(1);
		if (!BandolierContents.accepts(potion)
				|| !potion.isItemEnabled(player.level().enabledFeatures())
				|| player.getCooldowns().isOnCooldown(potion)) {
			return;
		}

		// Rate-limit requests; the potion is used as if it were held in the off-hand.
		access.potionBandolier$setNextUse(now + 4L);

		final var session = new Session(source, bandolier, slot, potion);
		access.potionBandolier$setSession(session);
		final var swingAnimation = potion.getInteractAnimation();
		try {
			final var result = session.invoke(() -> potion.use(player.level(), player, HAND));
			player.resetLastActionTime();
			// The reference check confirms the use started on this exact copy; a copy of it is
			// recorded as the active stack.
			if (player.isUsingItem() && player.getUseItem() == potion && player.isAlive()) {
				access.potionBandolier$setActive(potion.copy());
			} else if (result instanceof InteractionResult.Success success) {
				// Items used instantly hand their result back right away.
				final var replacement = success.heldItemTransformedTo();
				commit(player, session, replacement == null ? session.virtualHand : replacement);
				if (success.shouldSwing() && player.isAlive()) {
					player.swingAndResetAttackStrength(HAND, swingAnimation, true);
				}
			}
		} finally {
			// While the player is still using the item the session stays stored for finish;
			// otherwise it is cleared, and also when a death during the call asked for a drop. The
			// deferred drop runs only after that.
			if (!player.isUsingItem() || session.dropAfterUse) {
				access.potionBandolier$setSession(null);
			}
			session.finishDeferredDrop(player);
		}
	}

	// Completes the drink and stores the outcome back into the bandolier.
	public static ItemStack finish(final ServerPlayer player, final Session session, final ItemStack stack, final Level level) {
		// When the drink may not continue, the stack comes back untouched and nothing is
		// committed.
		if (!canContinue(player, session)) return stack;

		// When the bandolier is not the equipped one, take the dose out beforehand; it is put back
		// if completion fails.
		if (BandolierPlayer.of(player).potionBandolier$getEquipped() != session.equipped) {
			final var contents = BandolierContents.read(session.equipped);
			final var reserved = contents.get(session.slot);
			session.beforeReserve = reserved.copy();
			reserved.shrink(1);
			BandolierContents.write(session.equipped, contents);
		}
		try {
			final ItemStack result = session.invoke(() -> stack.finishUsingItem(level, player));
			// A reference-equal result means the item handed back no new stack, so virtualHand is
			// committed; the caller always receives the original stack.
			commit(player, session, result == stack ? session.virtualHand : result);
			return stack;
		} catch (final RuntimeException | Error e) {
			// Restore the reserved dose if the bandolier is still in place.
			if (!session.beforeReserve.isEmpty() && session.source.get() == session.equipped) {
				final var contents = BandolierContents.read(session.equipped);
				contents.set(session.slot, session.beforeReserve);
				BandolierContents.write(session.equipped, contents);
			}
			throw e;
		} finally {
			session.finishDeferredDrop(player);
		}
	}

	/**
	 * During a running use the drop is only marked, and only if the recorded bandolier is still
	 * the session's; otherwise any use is stopped and the bandolier dropped now.
	 */
	public static void dropOnDeath(final ServerPlayer player) {
		final var session = BandolierPlayer.of(player).potionBandolier$getSession();
		if (session != null && session.invokingUse()) {
			if (BandolierPlayer.of(player).potionBandolier$getEquipped() == session.equipped) {
				session.dropAfterUse = true;
			}
			return; // Dropped once the running use returns.
		}
		if (session != null) player.stopUsingItem();
		dropEquipped(player);
	}

	private static void dropEquipped(final ServerPlayer player) {
		final var access = BandolierPlayer.of(player);
		final var stack = access.potionBandolier$getEquipped();
		if (stack.isEmpty()) return;
		// The slot is cleared before the drop, so the stack never sits in both places.
		access.potionBandolier$setEquipped(ItemStack.EMPTY);
		player.drop(stack, true, Prediction.SERVER_ONLY);
	}

	public static void release(final ServerPlayer player) {
		if (BandolierPlayer.of(player).potionBandolier$getSession() != null) player.releaseUsingItem();
	}

	/**
	 * Non-players are never active; players count as active while a session or a recorded active
	 * stack exists.
	 */
	public static boolean active(final LivingEntity entity) {
		if (entity instanceof final Player player) {
			final var access = BandolierPlayer.of(player);
			return access.potionBandolier$getSession() != null
					|| !access.potionBandolier$getActive().isEmpty();
		}
		return false;
	}

	/**
	 * Precedence: the session's potion, then the recorded active stack, then the given hand stack.
	 */
	public static ItemStack activeStack(final LivingEntity entity, final ItemStack handStack) {
		if (entity instanceof final Player player) {
			final var access = BandolierPlayer.of(player);
			final var session = access.potionBandolier$getSession();
			if (session != null) return session.potion;
			final var active = access.potionBandolier$getActive();
			if (!active.isEmpty()) return active;
		}
		return handStack;
	}

	// Whether an in-progress drink may still complete.
	public static boolean canContinue(final ServerPlayer player, final Session session) {
		return player.isAlive() && !player.isSpectator() && !player.isSleeping()
				&& !player.hasDisconnected() && player.containerMenu == player.inventoryMenu
				&& session.source.get() == session.equipped
				&& BandolierEquipment.get(player) == session.equipped;
	}

	/**
	 * Four cases, decided by whether a dose was reserved and whether the result matches the stored
	 * stack. Unreserved with a different result, such as an empty bottle: the slot shrinks 3 to 2
	 * and the bottle is returned. Unreserved with a matching result: nothing is written and the
	 * result minus one is returned. Reserved and matching: the slot is restored to beforeReserve.
	 * Reserved and different: the shrink already written by finish stands and the whole result is
	 * returned.
	 */
	private static void commit(final ServerPlayer player, final Session session, final ItemStack result) {
		// If the bandolier has moved, leave its contents alone.
		final var currentSource = session.source.get();
		final boolean reserved = !session.beforeReserve.isEmpty();
		if (currentSource != session.equipped) {
			if (reserved) returnRemainder(player, result);
			return;
		}
		final var contents = BandolierContents.read(currentSource);
		final var reservation = contents.get(session.slot);
		final var returned = reserved ? session.beforeReserve : reservation;
		// A result matching the stored potion means the dose was kept.
		final boolean returnedDose = ItemStack.isSameItemSameComponents(result, returned);
		if (returnedDose == reserved) {
			if (reserved) {
				contents.set(session.slot, returned);
			} else {
				reservation.shrink(1);
			}
			// Contents are written into a copy that replaces the bandolier through the source.
			final var updated = currentSource.copy();
			BandolierContents.write(updated, contents);
			// A false return from set ends commit here, so no remainder is handed back.
			if (!session.source.set(updated)) return;
			player.inventoryMenu.broadcastChanges();
		}
		// Whatever is left goes back to the player.
		returnRemainder(player, returnedDose ? result.copyWithCount(result.getCount() - 1) : result);
	}

	private static void returnRemainder(final ServerPlayer player, final ItemStack stack) {
		// Living players get the stack back in their inventory; dead ones drop it unless it is
		// empty.
		if (player.isAlive()) player.getInventory().placeItemBackInInventory(stack, Prediction.SERVER_ONLY);
		else if (!stack.isEmpty()) player.drop(stack, false, Prediction.SERVER_ONLY);
	}
}
