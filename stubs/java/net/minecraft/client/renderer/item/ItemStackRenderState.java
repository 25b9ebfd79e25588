// Stand-in (stubs/) for an item resolved for drawing.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
	ItemStack stack = ItemStack.EMPTY;
	ItemDisplayContext context = ItemDisplayContext.NONE;

	public void clear() {
		stack = ItemStack.EMPTY;
		context = ItemDisplayContext.NONE;
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	public ItemStack stack() {
		return stack;
	}

	public ItemDisplayContext context() {
		return context;
	}

	public void submit(PoseStack poses, SubmitNodeCollector nodes, int light, int overlay, int outlineColor) {
		// Submits the stack itself; the game submits each resolved model layer.
		if (!isEmpty()) nodes.submitItem(poses, stack, light, overlay, outlineColor);
	}
}
