// Stand-in (stubs/) for making potion stacks by effect name, such as "minecraft:healing".
package net.minecraft.world.item.alchemy;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Potions {
	private Potions() {
	}

	public static ItemStack create(Item item, String potion) {
		ItemStack stack = new ItemStack(item);
		stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
		return stack;
	}
}
