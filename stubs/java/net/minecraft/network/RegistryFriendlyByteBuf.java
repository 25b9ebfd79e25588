// Stand-in (stubs/) for the packet buffer that can encode registry entries.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	/**
	 * Holds no registry access, unlike the game's.
	 */
	public RegistryFriendlyByteBuf(ByteBuf source) {
		super(source);
	}

	public static RegistryFriendlyByteBuf create() {
		return new RegistryFriendlyByteBuf(Unpooled.buffer());
	}
}
