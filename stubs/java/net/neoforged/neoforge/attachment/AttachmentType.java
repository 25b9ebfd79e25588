// Stand-in (stubs/) for a NeoForge data attachment type, with its default and sync handler.
package net.neoforged.neoforge.attachment;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

public final class AttachmentType<T> {
	private final Supplier<T> defaultValue;
	private final AttachmentSyncHandler<T> syncHandler;

	private AttachmentType(Supplier<T> defaultValue, AttachmentSyncHandler<T> syncHandler) {
		this.defaultValue = defaultValue;
		this.syncHandler = syncHandler;
	}

	public static <T> Builder<T> builder(Supplier<T> defaultValue) {
		return new Builder<>(defaultValue);
	}

	public T defaultValue() {
		return defaultValue.get();
	}

	public AttachmentSyncHandler<T> syncHandler() {
		return syncHandler;
	}

	public static final class Builder<T> {
		private final Supplier<T> defaultValue;
		private AttachmentSyncHandler<T> syncHandler;

		private Builder(Supplier<T> defaultValue) {
			this.defaultValue = defaultValue;
		}

		public Builder<T> sync(AttachmentSyncHandler<T> handler) {
			syncHandler = handler;
			return this;
		}

		public Builder<T> sync(BiPredicate<IAttachmentHolder, ServerPlayer> sendTo, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
			return sync(new AttachmentSyncHandler<>() {
				@Override
				public boolean sendToPlayer(IAttachmentHolder holder, ServerPlayer player) {
					return sendTo.test(holder, player);
				}

				@Override
				public void write(RegistryFriendlyByteBuf output, T value, boolean initialSync) {
					codec.encode(output, value);
				}

				@Override
				public T read(IAttachmentHolder holder, RegistryFriendlyByteBuf input, T previous) {
					return codec.decode(input);
				}
			});
		}

		public AttachmentType<T> build() {
			return new AttachmentType<>(defaultValue, syncHandler);
		}
	}
}
