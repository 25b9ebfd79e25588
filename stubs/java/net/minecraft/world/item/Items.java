// Stand-in (stubs/) for the game's items: potions, splash potions, glass bottles and plain items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only six items are registered here; the game's class registers every item.
 */
public final class Items {
	public static final Item AIR = register("air", new Item(new Item.Properties()));
	public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
	public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1)));
	public static final Item SPLASH_POTION = register("splash_potion", new SplashPotionItem(new Item.Properties().stacksTo(1)));
	public static final Item STICK = register("stick", new Item(new Item.Properties()));
	public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(new Item.Properties().stacksTo(1)));

	private Items() {
	}

	private static Item register(String name, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.parse(name), item);
	}
}
