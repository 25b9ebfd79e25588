// Stand-in (stubs/) for the game's containers of stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
	int getContainerSize();

	ItemStack getItem(int slot);

	void setItem(int slot, ItemStack stack);

	void setChanged();

	/**
	 * The game's Container leaves removeItem abstract; here it has this default.
	 */
	default ItemStack removeItem(int slot, int amount) {
		ItemStack stack = getItem(slot);
		if (slot < 0 || slot >= getContainerSize() || stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack removed = stack.split(amount);
		setChanged();
		return removed;
	}

	default int getMaxStackSize() {
		return 99;
	}

	default int getMaxStackSize(ItemStack stack) {
		return Math.min(getMaxStackSize(), stack.getMaxStackSize());
	}
}
