// Stand-in (stubs/) for the player's inventory screen over the inventory menu; a player with
// infinite materials gets the creative inventory instead.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * No player model or recipe book is drawn here, unlike the game's screen.
 */
public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
	public InventoryScreen(Player player) {
		super(player.inventoryMenu, player.getInventory(), Component.translatable("container.crafting"));
	}

	@Override
	protected void init() {
		if (minecraft.player.hasInfiniteMaterials()) {
			minecraft.gui.setScreen(new CreativeModeInventoryScreen(minecraft.player));
		} else {
			super.init();
		}
	}
}
