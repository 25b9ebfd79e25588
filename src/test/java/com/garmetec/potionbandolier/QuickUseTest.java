package com.garmetec.potionbandolier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garmetec.potionbandolier.client.RadialScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ItemEntity;
import net.minecraft.world.entity.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.StandInGame;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.joml.Vector2i;
import org.junit.jupiter.api.Test;

/** J7, J8, J15: quick use by key, the selection wheel, and another player's quick use. */
class QuickUseTest {
	/**
	 * Key codes pressed through KeyEvent; the creative test rebinds the select mapping to another
	 * key and then sets it back to SELECT, and RenderTest presses the same USE code.
	 */
	private static final int SELECT = 6;
	private static final int USE = 25;

	private static ItemStack healing(int count) {
		return Potions.create(Items.POTION, "minecraft:healing").copyWithCount(count);
	}

	/**
	 * The given stacks fill the first slots in order and the other slots stay EMPTY, so wearing()
	 * with no argument wears an empty bandolier.
	 */
	static ItemStack bandolier(ItemStack... slots) {
		ItemStack bandolier = new ItemStack(PotionBandolier.ITEM);
		NonNullList<ItemStack> contents = NonNullList.withSize(3, ItemStack.EMPTY);
		for (int i = 0; i < slots.length; i++) contents.set(i, slots[i]);
		BandolierContents.write(bandolier, contents);
		return bandolier;
	}

	/**
	 * Ticks once after equipping so every test starts from a game that has already run a tick with
	 * the bandolier worn.
	 */
	static StandInGame wearing(ItemStack... slots) {
		StandInGame game = StandInGame.start();
		BandolierPlayer.of(game.player).potionBandolier$setEquipped(bandolier(slots));
		game.tick(1);
		return game;
	}

	/**
	 * Example: three slots of healing(2) give 6, and one finished drink leaves 5.
	 */
	private static int stored(ServerPlayer player) {
		return BandolierContents.read(BandolierEquipment.get(player)).stream().mapToInt(ItemStack::getCount).sum();
	}

	/**
	 * Press and release come with no tick between, so the mapping counts one click but is no
	 * longer down when the next tick reads it.
	 */
	private static void tap(StandInGame game, int key) {
		game.client.keyboardHandler.keyPress(new KeyEvent(key));
		game.client.keyboardHandler.keyRelease(new KeyEvent(key));
	}

	@Test
	void holdingTheUseKeyDrinksADoseAndAnEarlyReleaseUsesNothing() {
		StandInGame game = wearing(healing(2), healing(2), healing(2));
		// A stick in the off-hand checks that quick use drinks without the stick being moved out
		// of the off-hand.
		game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));

		// Ten ticks are not enough to finish drinking, so this first hold is released early.
		game.client.keyboardHandler.keyPress(new KeyEvent(USE));
		game.tick(10);
		assertTrue(game.player.isUsingItem());
		// J15 on the local player: the synced active potion shows the use pose in the off-hand.
		assertTrue(game.localPlayer().isUsingItem());
		assertEquals(InteractionHand.OFF_HAND, game.localPlayer().getUsedItemHand());
		game.client.keyboardHandler.keyRelease(new KeyEvent(USE));
		// Two ticks let the release stop the use; nothing was consumed, so all 6 doses remain.
		game.tick(2);
		assertFalse(game.player.isUsingItem());
		assertEquals(6, stored(game.player));

		// Forty ticks outlast the use time, which the remote-player test reads as 32 ticks left
		// after one tick, so one dose is used, the emptied bottle lands in one of the 36 inventory
		// slots and the healing effect is applied.
		game.client.keyboardHandler.keyPress(new KeyEvent(USE));
		game.tick(40);
		game.client.keyboardHandler.keyRelease(new KeyEvent(USE));
		assertEquals(5, stored(game.player));
		assertTrue(java.util.stream.IntStream.range(0, 36).anyMatch(i -> game.player.getInventory().getItem(i).is(Items.GLASS_BOTTLE)));
		assertEquals(java.util.List.of("minecraft:healing"), game.player.getActiveEffects());
		assertTrue(game.player.getItemInHand(InteractionHand.OFF_HAND).is(Items.STICK));
	}

	@Test
	void aSplashPotionIsThrownAtOnceAndAnEmptySlotSaysSo() {
		StandInGame.start();
		ItemStack splash = Potions.create(Items.SPLASH_POTION, "minecraft:healing").copyWithCount(2);
		StandInGame game = wearing(splash, splash.copy(), splash.copy());
		// A splash potion needs no hold: one tap and one tick throw it from the off-hand and take
		// one of the 6 doses.
		tap(game, USE);
		game.tick(1);
		assertEquals(5, stored(game.player));
		assertFalse(game.player.isUsingItem());
		assertEquals(InteractionHand.OFF_HAND, game.player.swingingArm);
		assertTrue(game.server.getEntities().stream().anyMatch(ThrownSplashPotion.class::isInstance));

		// wearing() with no stacks equips an empty bandolier, so the use key only shows the
		// no-potion overlay message.
		game = wearing();
		tap(game, USE);
		game.tick(1);
		assertEquals(Component.translatable("screen.potion_bandolier.no_potion").getString(), game.client.gui.hud.overlayMessage().getString());
	}

	@Test
	void theSelectKeyOpensTheWheelWhereANumberKeyPicksTheSlot() {
		// Slot 0 is empty and slot 1 holds two doses, so only picking slot 1 can give a drink.
		StandInGame game = wearing(ItemStack.EMPTY, healing(2));
		tap(game, SELECT);
		game.tick(1);
		assertInstanceOf(RadialScreen.class, game.client.gui.screen());
		// 50 is the second hotbar key in Options (49 + 1); it picks slot 1 and closes the wheel,
		// and the drink that follows takes that slot's count from 2 to 1.
		tap(game, 50);
		assertNull(game.client.gui.screen());
		game.client.keyboardHandler.keyPress(new KeyEvent(USE));
		game.tick(40);
		game.client.keyboardHandler.keyRelease(new KeyEvent(USE));
		assertEquals(1, BandolierContents.read(BandolierEquipment.get(game.player)).get(1).getCount());

		tap(game, SELECT);
		game.tick(1);
		// The selected potion's tooltip is centred between the title and the hint, beside the wheel.
		GuiGraphicsExtractor frame = game.client.gui.screen().render(0, 0);
		// The expected top edge puts the tooltip's middle at y 131; for instance 2 lines give a
		// height of 26 and a top of 118.
		int height = frame.tooltip.lines().size() * 10 + 6;
		assertEquals(new Vector2i(frame.tooltip.x(), 131 - height / 2), frame.tooltip.placed());
		// A second tap of the select key closes the wheel it opened.
		tap(game, SELECT);
		game.tick(1);
		assertNull(game.client.gui.screen());
	}

	@Test
	void inCreativeASelectKeySharedWithTheHotbarActivatorHoldsItAndABareTapOpensTheWheel() {
		StandInGame game = wearing(healing(1));
		game.player.setGameMode(GameType.CREATIVE);
		// The first registered mapping serves as the select mapping; binding it to 67, the
		// save-hotbar activator's key in Options, makes every press of 67 reach both mappings.
		KeyMapping select = RegisterKeyMappingsEvent.REGISTERED.get(0);
		KeyMapping save = game.client.options.keySaveHotbarActivator;
		select.setKey(false, 67);
		try {
			game.client.keyboardHandler.keyPress(new KeyEvent(67));
			game.tick(1);
			assertTrue(save.isDown());
			// With a hotbar key tapped during the hold, releasing 67 opens no wheel and the
			// activator is released.
			tap(game, 49);
			game.client.keyboardHandler.keyRelease(new KeyEvent(67));
			game.tick(1);
			assertFalse(save.isDown());
			assertNull(game.client.gui.screen());

			// A tap with nothing else pressed opens the wheel even in creative.
			tap(game, 67);
			game.tick(1);
			assertInstanceOf(RadialScreen.class, game.client.gui.screen());

			// A mouse binding opens the wheel through its queued clicks.
			tap(game, 67);
			// The tap above closed the wheel first: with a screen open, MouseHandler hands button
			// presses to the screen, so the mapping would never get its click.
			select.setKey(true, 3);
			game.client.mouseHandler.onPress(new MouseButtonEvent(0, 0, 3, false));
			game.client.mouseHandler.onRelease(new MouseButtonEvent(0, 0, 3, false));
			game.tick(1);
			assertInstanceOf(RadialScreen.class, game.client.gui.screen());
		} finally {
			// KeyMapping.ALL outlives each game, so the keyboard binding is restored even when an
			// assertion fails.
			select.setKey(false, SELECT);
		}
	}

	@Test
	void anotherPlayersQuickUseIsAnimatedOnThisClient() {
		StandInGame game = StandInGame.start();
		Minecraft watching = game.client;
		ServerPlayer user = new ServerPlayer(game.server);
		game.join(user);
		RemotePlayer copy = new RemotePlayer(watching.level);
		// The client copy takes the user's entity id, so what the client receives for that id is
		// applied to it.
		copy.setId(user.getId());
		watching.level.addFreshEntity(copy);
		BandolierPlayer.of(user).potionBandolier$setEquipped(bandolier(healing(1), healing(1), healing(1)));
		game.tick(1);

		game.client.keyboardHandler.keyPress(new KeyEvent(USE));
		game.tick(1);
		game.client.keyboardHandler.keyRelease(new KeyEvent(USE));
		assertTrue(copy.getUseItem().is(Items.POTION));
		assertEquals(32, copy.getUseItemRemainingTicks());
	}

	@Test
	void requestsAreRangeCheckedAndRateLimited() {
		StandInGame game = wearing(healing(2), healing(2), healing(2));
		// Index 3 is past the three slots and starts nothing.
		ClientPacketDistributor.sendToServer(new QuickUsePayload(3));
		assertFalse(game.player.isUsingItem());
		ClientPacketDistributor.sendToServer(new QuickUsePayload(0));
		assertTrue(game.player.isUsingItem());
		ClientPacketDistributor.sendToServer(new QuickUsePayload(QuickUsePayload.RELEASE));
		// A new request right after the release is turned away; after four ticks the same request
		// is accepted.
		ClientPacketDistributor.sendToServer(new QuickUsePayload(0));
		assertFalse(game.player.isUsingItem());
		game.tick(4);
		ClientPacketDistributor.sendToServer(new QuickUsePayload(0));
		assertTrue(game.player.isUsingItem());
	}

	@Test
	void openingAMenuStopsTheUseAndDeathDropsTheBandolierUnused() {
		StandInGame game = wearing(healing(2), healing(2), healing(2));
		// The bandolier is also held in the main hand, so the menu can open from inventory slot 0.
		game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PotionBandolier.ITEM));
		ClientPacketDistributor.sendToServer(new QuickUsePayload(0));
		// Opening the menu stops the use just begun, so forty ticks later no dose has been drunk.
		BandolierMenu.openFromInventory(game.player, 0);
		game.tick(40);
		assertFalse(game.player.isUsingItem());
		assertEquals(6, stored(game.player));

		game.player.closeContainer();
		// Four ticks pass so the next request is not turned away, as in
		// requestsAreRangeCheckedAndRateLimited.
		game.tick(4);
		ClientPacketDistributor.sendToServer(new QuickUsePayload(0));
		// Kept so the dropped item entity can be shown to hold this very stack (==), still with
		// all 6 doses.
		ItemStack worn = BandolierEquipment.get(game.player);
		game.player.kill();
		assertFalse(game.player.isUsingItem());
		assertTrue(BandolierEquipment.get(game.player).isEmpty());
		assertTrue(game.server.getEntities().stream()
			.anyMatch(entity -> entity instanceof ItemEntity item && item.getItem() == worn));
		assertEquals(6, BandolierContents.read(worn).stream().mapToInt(ItemStack::getCount).sum());
	}
}
