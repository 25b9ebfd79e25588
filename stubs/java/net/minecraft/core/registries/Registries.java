// Stand-in (stubs/) for the keys of the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class Registries {
	public static final ResourceKey<Registry<DataComponentType<?>>> DATA_COMPONENT_TYPE = key("data_component_type");
	public static final ResourceKey<Registry<Item>> ITEM = key("item");
	public static final ResourceKey<Registry<MenuType<?>>> MENU = key("menu");

	private Registries() {
	}

	private static <T> ResourceKey<Registry<T>> key(String path) {
		return ResourceKey.createRegistryKey(Identifier.parse(path));
	}
}
