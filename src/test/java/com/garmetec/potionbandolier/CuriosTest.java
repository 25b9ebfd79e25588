/*
 * Checks the bandolier's Curios integration end to end in a StandInGame. A bandolier worn in the
 * built-in slot is moved into the Curios potion_bandolier slot or, when that slot is taken, into
 * the inventory. Quick use drinks from the accessory slot. The player model draws an accessory
 * bandolier only while its render flag is on. Each test starts its own game and ticks it, so
 * server-side moves and syncing finish before the assertions.
 */
package com.garmetec.potionbandolier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.fml.StandInGame;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** J11, run with Curios loaded (-Dstandin.curios=true): the accessory slot the mod's data declares. */
class CuriosTest {
	/**
	 * Both the Curios inventory and its potion_bandolier handler are looked up with orElseThrow,
	 * so a missing Curios setup fails the test at once instead of reading an empty slot.
	 */
	private static ICurioStacksHandler accessory(Player player) {
		return CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler("potion_bandolier").orElseThrow();
	}

	@Test
	void builtInBandolierMovesToTheAccessorySlotOrTheInventory() {
		StandInGame game = StandInGame.start();
		BandolierPlayer worn = BandolierPlayer.of(game.player);
		ItemStack first = QuickUseTest.bandolier();
		worn.potionBandolier$setEquipped(first);
		// One tick is enough for the move: after it, accessory slot 0 holds a matching stack and
		// the built-in slot is empty.
		game.tick(1);
		assertTrue(ItemStack.matches(first, accessory(game.player).getStacks().getStackInSlot(0)));
		assertTrue(worn.potionBandolier$getEquipped().isEmpty());
		assertTrue(new ItemStack(PotionBandolier.ITEM).is(TagKey.create(Registries.ITEM, Identifier.parse("curios:potion_bandolier"))));

		// The accessory slot is taken: the next one goes to the inventory.
		worn.potionBandolier$setEquipped(QuickUseTest.bandolier(Potions.create(Items.POTION, "minecraft:healing")));
		game.tick(1);
		assertTrue(worn.potionBandolier$getEquipped().isEmpty());
		assertTrue(ItemStack.matches(first, accessory(game.player).getStacks().getStackInSlot(0)));
		// The second bandolier has landed in inventory index 0, and its contents still hold the
		// single healing potion.
		assertEquals(1, BandolierContents.read(game.player.getInventory().getItem(0)).get(0).getCount());

		// The built-in slot is inactive on both sides, so a shift-click does not equip.
		assertFalse(game.player.inventoryMenu.slots.get(46).isActive());
		assertFalse(game.localPlayer().inventoryMenu.slots.get(46).isActive());
		// Menu slot 36 is hotbar index 0, where the second bandolier sits; a quick move from it
		// must not land in the inactive slot.
		game.client.gameMode.handleContainerInput(0, 36, 0, ContainerInput.QUICK_MOVE, game.localPlayer());
		assertTrue(worn.potionBandolier$getEquipped().isEmpty());
	}

	@Test
	void quickUseDrinksFromTheAccessorySlot() {
		StandInGame game = StandInGame.start();
		// Two healing potions go in the first cell, so one drink leaves a count of one to check.
		accessory(game.player).getStacks().setStackInSlot(0, QuickUseTest.bandolier(Potions.create(Items.POTION, "minecraft:healing").copyWithCount(2)));
		game.tick(1);
		game.client.keyboardHandler.keyPress(new KeyEvent(25, 0, 0));
		// Forty ticks give the drink time to finish before the count, the glass bottle in
		// inventory index 0 and the healing effect are checked.
		game.tick(40);
		assertEquals(1, BandolierContents.read(accessory(game.player).getStacks().getStackInSlot(0)).get(0).getCount());
		assertTrue(game.player.getInventory().getItem(0).is(Items.GLASS_BOTTLE));
		assertTrue(game.player.getActiveEffects().contains("minecraft:healing"));
	}

	@Test
	void accessoryBandolierIsDrawnUnlessItsRenderFlagIsOff() {
		StandInGame game = StandInGame.start();
		accessory(game.player).getStacks().setStackInSlot(0, QuickUseTest.bandolier(Potions.create(Items.POTION, "minecraft:healing")));
		game.tick(1);
		AvatarRenderer<?> renderer = new AvatarRenderer<>(new EntityRendererProvider.Context(), false);
		SubmitNodeCollector nodes = new SubmitNodeCollector();
		renderer.submit(game.localPlayer(), 0, new PoseStack(), nodes, 0);
		// While drawn, the accessory bandolier produces ten geometry nodes and one item node in
		// this setup.
		assertEquals(10, nodes.geometry.size());
		assertEquals(1, nodes.items.size());

		// The flag is turned off on the client player's handler, the player being rendered;
		// afterward no geometry is submitted, but the bandolier still counts as equipped, so the
		// flag affects only drawing.
		accessory(game.localPlayer()).getRenders().set(0, false);
		nodes = new SubmitNodeCollector();
		renderer.submit(game.localPlayer(), 0, new PoseStack(), nodes, 0);
		assertTrue(nodes.geometry.isEmpty());
		assertTrue(BandolierEquipment.get(game.localPlayer()).is(PotionBandolier.ITEM));

		// Anything else in the accessory slot counts as no bandolier.
		accessory(game.player).getStacks().setStackInSlot(0, new ItemStack(Items.STICK));
		// get returns an empty stack, and find returns the shared EMPTY instance itself, which is
		// checked by identity.
		assertTrue(BandolierEquipment.get(game.player).isEmpty());
		assertSame(BandolierEquipment.EMPTY, BandolierEquipment.find(game.player));
	}
}
