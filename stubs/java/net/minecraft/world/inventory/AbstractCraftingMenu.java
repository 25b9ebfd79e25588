// Stand-in (stubs/) for menus with a crafting grid; the stand-in grid holds items but crafts nothing.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public abstract class AbstractCraftingMenu extends AbstractContainerMenu {
	protected final SimpleContainer craftSlots;

	protected AbstractCraftingMenu(MenuType<?> type, int id, int width, int height) {
		super(type, id);
		craftSlots = new SimpleContainer(width * height);
	}
}
