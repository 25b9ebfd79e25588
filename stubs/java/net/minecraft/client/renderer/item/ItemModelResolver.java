// Stand-in (stubs/) for resolving an item's model for drawing.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
	public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
		// Stores a copy; the game resolves a model.
		state.stack = stack.copy();
		state.context = context;
	}
}
