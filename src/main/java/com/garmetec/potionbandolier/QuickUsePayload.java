/*
 * Carries one var-int from client to server naming a bandolier slot to drink from, with negative
 * values used as control signals.
 */
package com.garmetec.potionbandolier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record QuickUsePayload(int slot) implements CustomPacketPayload {
	public static final int RELEASE = -1;
	/**
	 * Values of -2 and below encode a panel index as -2 minus the index, so index 3 travels as -5.
	 */
	public static final int OPEN_INVENTORY_SLOT = -2;

	public static final Type<QuickUsePayload> TYPE = new Type<>(PotionBandolier.id("quick_use"));
	public static final StreamCodec<FriendlyByteBuf, QuickUsePayload> CODEC =
			ByteBufCodecs.VAR_INT.map(QuickUsePayload::new, QuickUsePayload::slot).cast();

	@Override
	public Type<QuickUsePayload> type() {
		return TYPE;
	}
}
