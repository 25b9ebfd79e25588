// Stand-in (stubs/) for a readable and writable place that holds a stack.
package net.minecraft.world.entity;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
	ItemStack get();

	boolean set(ItemStack stack);

	static SlotAccess of(Supplier<ItemStack> getter, Consumer<ItemStack> setter) {
		return new SlotAccess() {
			@Override
			public ItemStack get() {
				return getter.get();
			}

			@Override
			public boolean set(ItemStack stack) {
				setter.accept(stack);
				return true;
			}
		};
	}
}
