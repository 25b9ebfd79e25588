// Stand-in (stubs/) for the outcome of using an item.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface InteractionResult {
	Success SUCCESS = new Success(true, null);
	/**
	 * Equal to SUCCESS here; the game swings it server side.
	 */
	Success SUCCESS_SERVER = new Success(true, null);
	Success CONSUME = new Success(false, null);
	InteractionResult PASS = new Other("PASS");
	InteractionResult FAIL = new Other("FAIL");

	/** heldItemTransformedTo is null when the held item stays what use left in the hand. */
	record Success(boolean shouldSwing, ItemStack heldItemTransformedTo) implements InteractionResult {
		public Success heldItemTransformedTo(ItemStack stack) {
			return new Success(shouldSwing, stack);
		}
	}

	record Other(String name) implements InteractionResult {
	}
}
