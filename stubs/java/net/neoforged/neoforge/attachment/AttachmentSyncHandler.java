// Stand-in (stubs/) for how NeoForge sends a synced attachment to a client.
package net.neoforged.neoforge.attachment;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public interface AttachmentSyncHandler<T> {
	default boolean sendToPlayer(IAttachmentHolder holder, ServerPlayer player) {
		return true;
	}

	void write(RegistryFriendlyByteBuf output, T value, boolean initialSync);

	T read(IAttachmentHolder holder, RegistryFriendlyByteBuf input, T previous);
}
