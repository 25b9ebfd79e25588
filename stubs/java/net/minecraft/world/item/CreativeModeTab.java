// Stand-in (stubs/) for a creative inventory tab and the items it shows.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;

public final class CreativeModeTab {
	private final ResourceKey<CreativeModeTab> key;
	private final Type type;
	private final List<ItemStack> items = new ArrayList<>();

	public CreativeModeTab(ResourceKey<CreativeModeTab> key, Type type) {
		this.key = key;
		this.type = type;
	}

	public ResourceKey<CreativeModeTab> key() {
		return key;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Never filled here, unlike the game, which builds these items.
	 */
	public List<ItemStack> getDisplayItems() {
		return items;
	}

	public enum Type {
		CATEGORY, INVENTORY
	}
}
