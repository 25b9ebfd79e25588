/*
 * Per-player bandolier state reached by casting the Player, so every player passed to of must
 * implement this interface or the cast throws ClassCastException. It holds the equipped and active
 * stacks, quick-use session, next-use tick and open panel.
 */
package com.garmetec.potionbandolier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface BandolierPlayer {
	static BandolierPlayer of(Player player) {
		return (BandolierPlayer)player;
	}

	ItemStack potionBandolier$getEquipped();
	void potionBandolier$setEquipped(ItemStack stack);

	ItemStack potionBandolier$getActive();
	void potionBandolier$setActive(ItemStack stack);
	void potionBandolier$showUseAnimation(ItemStack stack);
	default void potionBandolier$showLocalUseAnimation() {
	}

	QuickUse.Session potionBandolier$getSession();
	void potionBandolier$setSession(QuickUse.Session session);

	long potionBandolier$getNextUse();
	void potionBandolier$setNextUse(long tick);

	BandolierPanel potionBandolier$getPanel();
	void potionBandolier$setPanel(BandolierPanel panel);
}
