/*
 * Tells the client which menu, by container id, hosts a bandolier panel, which slot index it sits
 * on or -1 when it closes, and the token the client must put in its requests. The three values
 * travel as variable-length ints in that order.
 */
package com.garmetec.potionbandolier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record BandolierPanelPayload(int menuId, int source, int token)
		implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<BandolierPanelPayload> TYPE =
		new CustomPacketPayload.Type<>(PotionBandolier.id("panel"));

	public static final StreamCodec<FriendlyByteBuf, BandolierPanelPayload> CODEC = StreamCodec.composite(
		ByteBufCodecs.VAR_INT,
		BandolierPanelPayload::menuId,
		ByteBufCodecs.VAR_INT,
		BandolierPanelPayload::source,
		ByteBufCodecs.VAR_INT,
		BandolierPanelPayload::token,
		BandolierPanelPayload::new
	);

	@Override
	public CustomPacketPayload.Type<BandolierPanelPayload> type() {
		return TYPE;
	}
}
