// Stand-in (stubs/) for the event that fills each creative tab.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
	private final CreativeModeTab tab;

	public BuildCreativeModeTabContentsEvent(CreativeModeTab tab) {
		this.tab = tab;
	}

	public ResourceKey<CreativeModeTab> getTabKey() {
		return tab.key();
	}

	/**
	 * An item added twice is listed twice here, while NeoForge throws on a repeated stack.
	 */
	public void accept(Item item) {
		tab.getDisplayItems().add(new ItemStack(item));
	}
}
