// Stand-in (stubs/) for the server's end of a player's in-memory connection: it handles what the
// client sends and knows the client's end to send back to.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl {
	public ServerPlayer player;
	private final ClientPacketListener client;

	public ServerGamePacketListenerImpl(ServerPlayer player, ClientPacketListener client) {
		this.player = player;
		this.client = client;
	}

	public ClientPacketListener client() {
		return client;
	}

	public boolean hasClientLoaded() {
		return !player.hasDisconnected();
	}

	/** A stack crossing the connection goes through the network codec, as over a real one. */
	public static ItemStack transfer(ItemStack stack) {
		RegistryFriendlyByteBuf buffer = RegistryFriendlyByteBuf.create();
		ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, stack);
		return ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
	}

	public ContainerSynchronizer synchronizer() {
		return new ContainerSynchronizer() {
			@Override
			public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
				client.handleContainerSetSlot(menu.containerId, slot, transfer(stack));
			}

			@Override
			public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
				client.handleSetCarried(menu.containerId, transfer(stack));
			}

			@Override
			public void sendDataChange(AbstractContainerMenu menu, int index, int value) {
				client.handleContainerData(menu.containerId, index, value);
			}
		};
	}

	public void handleContainerClick(ServerboundContainerClickPacket packet) {
		AbstractContainerMenu menu = player.containerMenu;
		if (menu.containerId != packet.containerId()) return;
		if (player.isSpectator()) {
			menu.sendAllDataToRemote();
			return;
		}
		if (!menu.stillValid(player)) return;
		boolean validSlot = packet.slotNum() == AbstractContainerMenu.SLOT_CLICKED_OUTSIDE || packet.slotNum() >= -1 && packet.slotNum() < menu.slots.size();
		if (!validSlot) return;
		// The game also compares the packet's state id and records the client's predicted slot
		// contents before broadcasting; neither happens here, so every slot the click changed is
		// sent back.
		menu.suppressRemoteUpdates();
		menu.clicked(packet.slotNum(), packet.buttonNum(), packet.containerInput(), player);
		menu.resumeRemoteUpdates();
		menu.broadcastChanges();
	}

	public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
		if (!player.hasInfiniteMaterials()) return;
		ItemStack stack = packet.itemStack();
		if (!stack.isItemEnabled(player.level().enabledFeatures())) return;
		// The game also takes a negative slot as a request to drop the stack, with a rate limit;
		// here such a packet is ignored.
		boolean validSlot = packet.slotNum() >= 1 && packet.slotNum() <= 45;
		boolean validData = stack.isEmpty() || stack.getCount() <= stack.getMaxStackSize();
		if (validSlot && validData) {
			player.inventoryMenu.getSlot(packet.slotNum()).setByPlayer(stack);
			player.inventoryMenu.setRemoteSlot(packet.slotNum(), stack);
			player.inventoryMenu.broadcastChanges();
		}
	}

	public InteractionResult handleUseItem(InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
		InteractionResult result = stack.use(player.level(), player, hand);
		if (result instanceof InteractionResult.Success success && success.heldItemTransformedTo() != null
				&& success.heldItemTransformedTo() != stack) {
			player.setItemInHand(hand, success.heldItemTransformedTo());
		}
		player.inventoryMenu.broadcastChanges();
		return result;
	}

	public void handleContainerClose(int containerId) {
		if (player.containerMenu.containerId == containerId) player.doCloseContainer();
	}
}
