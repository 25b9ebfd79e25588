// Stand-in (stubs/) for NeoForge's payload registration and delivery: a payload is encoded with its
// registered codec, decoded on the other side and handed to its handler there.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
	/** Every registered payload by id, in registration order. */
	public static final Map<Identifier, Registration<?>> PAYLOADS = new LinkedHashMap<>();
	/**
	 * The version is only stored; NeoForge compares it with the other side's when connecting.
	 */
	private final String version;

	public PayloadRegistrar(String version) {
		this.version = version;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		PAYLOADS.put(type.id(), new Registration<>(codec, handler, true, version));
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		PAYLOADS.put(type.id(), new Registration<>(codec, handler, false, version));
		return this;
	}

	/**
	 * Encoding, decoding and handling all run right away on the calling thread; NeoForge sends the
	 * bytes and runs the handler later on the receiving side.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
		Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type().id());
		if (registration == null || registration.toServer() != toServer) {
			throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go " + (toServer ? "to the server" : "to the client"));
		}
		RegistryFriendlyByteBuf buffer = RegistryFriendlyByteBuf.create();
		registration.codec().encode(buffer, payload);
		T received = registration.codec().decode(buffer);
		registration.handler().handle(received, () -> receiver);
	}

	public record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
			boolean toServer, String version) {
	}
}
