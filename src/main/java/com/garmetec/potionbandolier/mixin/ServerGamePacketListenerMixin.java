/*
 * Intercepts two inventory packets from the client. A right-button pickup click or a shift-click
 * is first offered to BandolierPanel. If the panel reports the click as handled, normal processing
 * stops just before remote updates are suppressed. A creative-mode slot packet aimed at the
 * bandolier slot is always handled here: the stack is set only when every check passes, and
 * otherwise the whole menu is resent so the client's view is corrected.
 */
package com.garmetec.potionbandolier.mixin;

import com.garmetec.potionbandolier.BandolierPanel;
import com.garmetec.potionbandolier.BandolierSlot;

import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
abstract class ServerGamePacketListenerMixin {
	@Shadow public ServerPlayer player;

	@Inject(method = "handleContainerClick",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/world/inventory/AbstractContainerMenu;suppressRemoteUpdates()V"),
			cancellable = true)
	private void potionBandolier$openOnRightClick(
			ServerboundContainerClickPacket packet,
			CallbackInfo ci
	) {
		// Button 1 with PICKUP is a right click; a false return from either BandolierPanel call
		// lets normal handling continue.
		if (packet.buttonNum() == 1 && packet.containerInput() == ContainerInput.PICKUP
				&& BandolierPanel.openFromClick(player, packet.slotNum())) {
			ci.cancel();
		} else if (packet.containerInput() == ContainerInput.QUICK_MOVE
				&& BandolierPanel.quickMoveFromMenu(player, packet.slotNum())) {
			ci.cancel();
		}
	}

	@Inject(method = "handleSetCreativeModeSlot",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/server/level/ServerPlayer;hasInfiniteMaterials()Z"),
			cancellable = true)
	private void potionBandolier$creativeSlot(ServerboundSetCreativeModeSlotPacket packet, CallbackInfo ci) {
		int index = packet.slotNum();

		// The bounds are checked before getSlot so an out-of-range index from the client cannot
		// break the lookup; any other slot goes to normal handling.
		if (index < 0 || index >= player.inventoryMenu.slots.size()
				|| !(player.inventoryMenu.getSlot(index) instanceof BandolierSlot slot)) {
			return;
		}

		// From here on, normal handling never touches the bandolier slot, even when the change is
		// refused.
		ci.cancel();

		ItemStack stack = packet.itemStack();
		// Accepts either clearing the slot or a single stack the slot allows whose item is
		// enabled; for example, a valid stack of two is refused.
		if (player.hasInfiniteMaterials() && !player.isSpectator() && slot.mayPickup(player) && (stack.isEmpty() || stack.getCount() == 1 && slot.mayPlace(stack)
				&& stack.isItemEnabled(player.level().enabledFeatures()))) {
			slot.setByPlayer(stack);
			// Recording the value as already known to the client keeps broadcastChanges from
			// sending it back.
			player.inventoryMenu.setRemoteSlot(index, stack);
			player.inventoryMenu.broadcastChanges();
		} else {
			player.inventoryMenu.sendAllDataToRemote();
		}
	}
}
