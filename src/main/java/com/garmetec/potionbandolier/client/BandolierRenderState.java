package com.garmetec.potionbandolier.client;

import net.minecraft.client.renderer.item.ItemStackRenderState;

/**
 * Bandolier data carried on the avatar render state from extraction to the
 * render layer.
 */
public interface BandolierRenderState {
	boolean potionBandolier$isWorn();

	void potionBandolier$setWorn(boolean worn);

	/**
	 * One entry per mount; null entries are skipped when drawing.
	 */
	ItemStackRenderState[] potionBandolier$getPotions();
}
