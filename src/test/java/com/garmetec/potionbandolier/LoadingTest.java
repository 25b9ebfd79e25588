/*
 * Starts a StandInGame and checks that loading the mod registered each of its entries. These are
 * the item with a stack size of one, the menu under the same id, two data components, two
 * attachment types, the network payloads, the key mappings, the menu screen and the creative tab
 * entry. It also confirms that the mixins were applied and that creating a screen for the menu
 * yields the bandolier's own screen class.
 */
package com.garmetec.potionbandolier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmetec.potionbandolier.client.BandolierScreen;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.fml.StandInGame;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/** J1: the loader constructs both @Mod classes and the registration events register everything. */
class LoadingTest {
	@Test
	void loadingRegistersTheModsEntries() {
		StandInGame game = StandInGame.start();
		game.tick(1);

		assertEquals(1, BuiltInRegistries.ITEM.getOptional(PotionBandolier.ITEM_ID).orElseThrow().getDefaultMaxStackSize());
		assertEquals(PotionBandolier.MENU, BuiltInRegistries.MENU.getOptional(PotionBandolier.ITEM_ID).orElseThrow());
		assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(PotionBandolier.id("potions")).isPresent());
		assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(PotionBandolier.id("potion_stacks")).isPresent());
		assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.getOptional(PotionBandolier.id("equipped")).isPresent());
		assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.getOptional(PotionBandolier.id("active")).isPresent());
		// Compared as lists, so the iteration order of the registered payload ids must match too;
		// the key mapping check below is ordered the same way.
		assertEquals(List.of(PotionBandolier.id("quick_use"), PotionBandolier.id("creative_panel"), PotionBandolier.id("panel")),
			List.copyOf(PayloadRegistrar.PAYLOADS.keySet()));
		assertEquals(List.of("key.potion_bandolier.select", "key.potion_bandolier.use"),
			RegisterKeyMappingsEvent.REGISTERED.stream().map(key -> key.getName()).toList());
		assertTrue(MenuScreens.SCREENS.containsKey(PotionBandolier.MENU));
		// The item must appear among the display items of the first creative tab.
		assertTrue(CreativeModeTabs.TABS.get(0).getDisplayItems().stream().anyMatch(stack -> stack.is(PotionBandolier.ITEM)));
		// The mixins are applied: the player carries the bandolier's state.
		assertInstanceOf(BandolierPlayer.class, game.player);
		// MenuScreens.create must pick the factory registered for the mod's menu type and return a
		// BandolierScreen.
		assertInstanceOf(BandolierScreen.class, MenuScreens.create(
			PotionBandolier.MENU.create(5, game.localPlayer().getInventory()), game.localPlayer().getInventory(), PotionBandolier.ITEM.getName(null)));
	}
}
