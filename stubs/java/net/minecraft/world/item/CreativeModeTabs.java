// Stand-in (stubs/) for the game's creative tabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
	public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = key("food_and_drinks");
	public static final ResourceKey<CreativeModeTab> INVENTORY = key("inventory");
	/**
	 * Only three tabs exist here; the game registers many more in its registry.
	 */
	public static final List<CreativeModeTab> TABS = List.of(
		new CreativeModeTab(TOOLS_AND_UTILITIES, CreativeModeTab.Type.CATEGORY),
		new CreativeModeTab(FOOD_AND_DRINKS, CreativeModeTab.Type.CATEGORY),
		new CreativeModeTab(INVENTORY, CreativeModeTab.Type.INVENTORY));

	private CreativeModeTabs() {
	}

	private static ResourceKey<CreativeModeTab> key(String path) {
		return new ResourceKey<>(Identifier.parse("creative_mode_tab"), Identifier.parse(path));
	}
}
