// Stand-in (stubs/) for sending a payload from the client to the server.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
	private ClientPacketDistributor() {
	}

	/**
	 * The payload is handled at once, inside this call, not sent over a connection as in NeoForge.
	 */
	public static void sendToServer(CustomPacketPayload payload) {
		PayloadRegistrar.deliver(payload, true, Minecraft.getInstance().getConnection().server().player);
	}
}
