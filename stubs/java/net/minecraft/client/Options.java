// Stand-in (stubs/) for the game's own key bindings that the mod reads.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

/**
 * Only these bindings exist, and none is loaded from or saved to an options file as the game's
 * are.
 */
public final class Options {
	private static final KeyMapping.Category INVENTORY = KeyMapping.Category.register(Identifier.parse("inventory"));
	public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
	public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69, INVENTORY);
	public final KeyMapping keySaveHotbarActivator = new KeyMapping("key.saveToolbarActivator", 67, INVENTORY);
	public final KeyMapping keyLoadHotbarActivator = new KeyMapping("key.loadToolbarActivator", 88, INVENTORY);

	public Options() {
		for (int i = 0; i < 9; i++) keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, INVENTORY);
	}
}
