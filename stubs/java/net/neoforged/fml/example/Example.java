// Stand-in (stubs/): the start's example. It boots both sides with the mod, joins one player,
// ticks, and prints what the mod registered.
package net.neoforged.fml.example;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.fml.ModList;
import net.neoforged.fml.StandInGame;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Example {
	private Example() {
	}

	public static void main(String[] args) {
		StandInGame game = StandInGame.start();
		game.tick(20);
		System.out.println("Mods: " + ModList.get().mods());
		BuiltInRegistries.ITEM.entries().forEach((id, item) -> {
			if (!id.getNamespace().equals("minecraft")) System.out.println("Item: " + id + " (stack size " + item.getDefaultMaxStackSize() + ")");
		});
		BuiltInRegistries.MENU.entries().forEach((id, menu) -> System.out.println("Menu type: " + id
			+ (MenuScreens.SCREENS.containsKey(menu) ? ", with its screen" : "")));
		BuiltInRegistries.DATA_COMPONENT_TYPE.entries().keySet().stream().filter(id -> !id.getNamespace().equals("minecraft"))
			.forEach(id -> System.out.println("Component: " + id));
		NeoForgeRegistries.ATTACHMENT_TYPES.entries().keySet().forEach(id -> System.out.println("Attachment type: " + id));
		PayloadRegistrar.PAYLOADS.forEach((id, payload) -> System.out.println("Payload: " + id + (payload.toServer() ? " (to server)" : " (to client)")));
		RegisterKeyMappingsEvent.REGISTERED.forEach(key -> System.out.println("Key mapping: " + key.getName()));
		CreativeModeTabs.TABS.forEach(tab -> tab.getDisplayItems().forEach(stack ->
			System.out.println("Creative tab " + tab.key().location() + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()))));
		System.out.println("Player " + game.player.getId() + " joined; " + game.server.getGameTime() + " ticks run");
	}
}
