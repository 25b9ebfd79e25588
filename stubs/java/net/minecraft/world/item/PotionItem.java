// Stand-in (stubs/) for a drinkable potion: drunk over 32 ticks, its effect applied, leaving a
// glass bottle.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
	public PotionItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
		if (!level.isClientSide() && contents != null) entity.addEffect(contents.potion());
		if (entity instanceof Player player && !player.hasInfiniteMaterials()) {
			stack.shrink(1);
			if (stack.isEmpty()) return new ItemStack(Items.GLASS_BOTTLE);
			// Whether the bottle fit is not checked here; the game drops it when the inventory is
			// full.
			player.getInventory().add(new ItemStack(Items.GLASS_BOTTLE));
		}
		return stack;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 32;
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.DRINK;
	}

	@Override
	public Component getName(ItemStack stack) {
		PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
		String effect = contents == null ? "empty" : contents.potion().substring(contents.potion().indexOf(':') + 1);
		return Component.translatable(getDescriptionId() + ".effect." + effect);
	}
}
