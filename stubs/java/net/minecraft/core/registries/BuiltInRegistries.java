// Stand-in (stubs/) for the game's built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
	public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(Identifier.parse("root")));
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new Registry<>(Registries.DATA_COMPONENT_TYPE));
	public static final Registry<Item> ITEM = add(new Registry<>(Registries.ITEM));
	public static final Registry<MenuType<?>> MENU = add(new Registry<>(Registries.MENU));

	private BuiltInRegistries() {
	}

	public static <T> Registry<T> add(Registry<T> registry) {
		return Registry.register(REGISTRY, registry.key().location(), registry);
	}
}
