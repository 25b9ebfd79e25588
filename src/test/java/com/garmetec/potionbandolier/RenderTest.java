/*
 * Renders the local player through AvatarRenderer into a fresh SubmitNodeCollector and reads back
 * the textured geometry nodes and the item nodes drawn for the worn bandolier. Games come from
 * QuickUseTest.wearing, and the off-hand test presses the same use key as QuickUseTest. The shared
 * renderer field draws several frames in a row, which is how the second test sees a reused render
 * state after the potion is drunk.
 */
package com.garmetec.potionbandolier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.neoforged.fml.StandInGame;

import org.junit.jupiter.api.Test;

/** J12: the bandolier layer on the player renderer, worn in the built-in slot (Curios not loaded). */
class RenderTest {
	private static final ItemStack POTION = Potions.create(Items.POTION, "minecraft:healing");

	private final AvatarRenderer<?> renderer = new AvatarRenderer<>(new EntityRendererProvider.Context(), false);
	private SubmitNodeCollector nodes;

	/**
	 * Replaces nodes on each call so items() and the geometry checks see only this frame's output;
	 * returns the render state that submit filled.
	 */
	private AvatarRenderState frame(AvatarRenderer<?> with, StandInGame game) {
		nodes = new SubmitNodeCollector();
		return with.submit(game.localPlayer(), 0, new PoseStack(), nodes, 0);
	}

	private List<Item> items() {
		return nodes.items.stream().map(item -> item.stack().getItem()).toList();
	}

	@Test
	void wornBandolierIsDrawnWithItsPotions() {
		StandInGame game = QuickUseTest.wearing(POTION, ItemStack.EMPTY, Potions.create(Items.SPLASH_POTION, "minecraft:poison"));
		// The inventory menu's slot 46 must be active while the bandolier is worn.
		assertTrue(game.player.inventoryMenu.slots.get(46).isActive());
		for (boolean slim : new boolean[] {false, true}) {
			frame(new AvatarRenderer<>(new EntityRendererProvider.Context(), slim), game);
			// Texture paths are cut to their file names, dropping directories and .png, and each
			// full path must exist under assets/potion_bandolier; both model widths must give the
			// same parts.
			assertEquals("strap strap strap strap strap strap_back buckle loop loop loop", nodes.geometry.stream().map(node -> {
				assertNotNull(getClass().getResource("/assets/potion_bandolier/" + node.type().texture().getPath()));
				return node.type().texture().getPath().replaceAll(".*/|\\.png", "");
			}).collect(Collectors.joining(" ")));
			// The empty middle slot draws no item, so only two are listed, in slot order.
			assertEquals(List.of(Items.POTION, Items.SPLASH_POTION), items());
		}

		// A chest item moves the belt further out in front.
		float front = nodes.geometry.get(0).vertices().get(0).z;
		// The first geometry node is a strap; a smaller z on its first vertex than without armour
		// means the belt sits further out in front.
		game.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
		game.tick(1);
		frame(renderer, game);
		assertTrue(nodes.geometry.get(0).vertices().get(0).z < front);

		// An invisible player gives no geometry and no items.
		game.localPlayer().setInvisible(true);
		frame(renderer, game);
		assertTrue(nodes.geometry.isEmpty() && nodes.items.isEmpty());
	}

	@Test
	void quickUsedPotionIsHeldInTheOffHandUntilDrunk() {
		StandInGame game = QuickUseTest.wearing(POTION, Potions.create(Items.SPLASH_POTION, "minecraft:poison"));
		// Key 25 is QuickUseTest's USE key; after one tick the potion is in use in QuickUse.HAND
		// and drawn as the left-hand item with the item arm pose.
		game.client.keyboardHandler.keyPress(new KeyEvent(25, 0, 0));
		game.tick(1);
		AvatarRenderState state = frame(renderer, game);
		assertTrue(state.isUsingItem && state.useItemHand == QuickUse.HAND);
		assertTrue(ItemStack.matches(POTION, state.leftHandItemStack));
		assertTrue(ItemStack.matches(POTION, state.leftHandItemState.stack()));
		assertEquals(HumanoidModel.ArmPose.ITEM, state.leftArmPose);

		// Drunk: the emptied slot's potion is no longer drawn on the reused render state.
		game.tick(40);
		// Forty ticks finish the drink and empty slot 0, leaving only the splash potion, and the
		// reused state's left-hand stack is cleared.
		state = frame(renderer, game);
		assertEquals(List.of(Items.SPLASH_POTION), items());
		assertTrue(state.leftHandItemStack.isEmpty());
	}
}
