// Stand-in (stubs/) for the client's side of interacting: item use and menu clicks go to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

public class MultiPlayerGameMode {
	private final ClientPacketListener connection;

	public MultiPlayerGameMode(ClientPacketListener connection) {
		this.connection = connection;
	}

	/** Uses the held item on the client, then on the server; returns the client's result. */
	public InteractionResult useItem(LocalPlayer player, InteractionHand hand) {
		InteractionResult result = player.getItemInHand(hand).use(player.level(), player, hand);
		connection.server().handleUseItem(hand);
		return result;
	}

	public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
		if (player.containerMenu.containerId != containerId) return;
		// This only sends the click; the game's version also applies the click to the client's
		// menu first.
		connection.server().handleContainerClick(new ServerboundContainerClickPacket(containerId, slot, button, input));
	}
}
