// Stand-in (stubs/) for a splash potion: thrown at once as a projectile.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ThrownSplashPotion;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SplashPotionItem extends PotionItem implements ProjectileItem {
	public SplashPotionItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// No throw sound or use stat here, unlike the game's.
		if (!level.isClientSide()) level.addFreshEntity(new ThrownSplashPotion(level, player, stack.copyWithCount(1)));
		if (!player.hasInfiniteMaterials()) stack.shrink(1);
		return InteractionResult.SUCCESS;
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.NONE;
	}
}
