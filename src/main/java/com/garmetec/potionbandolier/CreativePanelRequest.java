/*
 * Creative client-to-server message holding a request number, read as a bare panel token, an
 * inventory open value or an encoded panel click, plus the client's carried stack, which may be
 * empty. BandolierPanel.handleCreativeRequest checks both before using them.
 */
package com.garmetec.potionbandolier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

public record CreativePanelRequest(int request, ItemStack carried)
		implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<CreativePanelRequest> TYPE =
		new CustomPacketPayload.Type<>(PotionBandolier.id("creative_panel"));

	public static final StreamCodec<RegistryFriendlyByteBuf, CreativePanelRequest> CODEC =
		StreamCodec.composite(
			ByteBufCodecs.VAR_INT,
			CreativePanelRequest::request,
			ItemStack.OPTIONAL_STREAM_CODEC,
			CreativePanelRequest::carried,
			CreativePanelRequest::new
		);

	@Override
	public CustomPacketPayload.Type<CreativePanelRequest> type() {
		return TYPE;
	}
}
