// Stand-in (stubs/) for a registered menu type, which builds the client's copy of a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public final class MenuType<T extends AbstractContainerMenu> {
	private final MenuSupplier<T> supplier;

	/**
	 * The game keeps these flags; this stub drops them.
	 */
	public MenuType(MenuSupplier<T> supplier, FeatureFlagSet features) {
		this.supplier = supplier;
	}

	public T create(int id, Inventory inventory) {
		return supplier.create(id, inventory);
	}

	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T create(int id, Inventory inventory);
	}
}
