// Stand-in (stubs/) for the event in which mods register the screens of their menus.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {
	public <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(MenuType<? extends M> type,
			MenuScreens.ScreenConstructor<M, U> factory) {
		// A menu type registered twice is silently overwritten here, where NeoForge throws.
		MenuScreens.SCREENS.put(type, factory);
	}
}
