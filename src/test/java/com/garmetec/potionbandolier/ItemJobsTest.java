/*
 * Exercises the bandolier item through a StandInGame: opening its menu from either hand, filling
 * and emptying it by clicks, keys and raw container inputs, its tooltip, wearing it in the
 * inventory menu's extra slot, and how the worn stack is saved, kept or dropped. It also covers
 * reading older data into the current stacks component, either the legacy contents component or a
 * custom-data list, and the codecs that refuse invalid stored contents. Shared helpers build
 * potions and bandoliers and seed a fresh game's inventory. They also format stacks as text like
 * "4 Potion of Healing, -, -", so each assertion compares one string.
 */
package com.garmetec.potionbandolier;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static net.minecraft.world.inventory.ContainerInput.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_2;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_E;

import com.garmetec.potionbandolier.client.BandolierScreen;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.fml.StandInGame;

import org.junit.jupiter.api.Test;

/** J2-J6, J13, J14: the bandolier as an item, worn, saved and dropped; old data; guarded contents. */
class ItemJobsTest {
	static {
		StandInGame.start(); // the mod's items exist once it is loaded, before the first stack is built
	}

	/**
	 * A name starting with "splash " selects a splash potion, and the prefix is stripped from the
	 * effect id; for example "splash swiftness", 1 gives one splash potion of minecraft:swiftness.
	 */
	static ItemStack potion(String effect, int count) {
		return Potions.create(effect.startsWith("splash ") ? Items.SPLASH_POTION : Items.POTION,
			"minecraft:" + effect.replace("splash ", "")).copyWithCount(count);
	}

	/**
	 * Builds a bandolier of three cells filled from the front with the given stacks. With no
	 * arguments nothing is written, so bandolier() is a bare item stack with no stored contents.
	 */
	static ItemStack bandolier(ItemStack... contents) {
		ItemStack stack = new ItemStack(PotionBandolier.ITEM);
		NonNullList<ItemStack> slots = NonNullList.withSize(3, ItemStack.EMPTY);
		for (int i = 0; i < contents.length; i++) slots.set(i, contents[i]);
		if (contents.length > 0) BandolierContents.write(stack, slots);
		return stack;
	}

	/** A fresh game whose player holds the given stacks from inventory index 0 on (null skips). */
	static StandInGame game(ItemStack... inventory) {
		// Items are placed on the server player, and one tick runs so the client sees them before
		// the test acts.
		StandInGame game = StandInGame.start();
		for (int i = 0; i < inventory.length; i++) if (inventory[i] != null) game.player.getInventory().setItem(i, inventory[i]);
		game.tick(1);
		return game;
	}

	static String names(Stream<ItemStack> stacks) {
		// An empty stack prints as "-", any other as its count and display name, joined by commas;
		// three cells with four healing potions in the first read "4 Potion of Healing, -, -".
		return stacks.map(s -> s.isEmpty() ? "-" : s.getCount() + " " + s.getHoverName().getString()).collect(Collectors.joining(", "));
	}

	static String stored(ItemStack bandolier) {
		return names(BandolierContents.read(bandolier).stream());
	}

	static String stored(StandInGame game, int slot) {
		return stored(game.player.getInventory().getItem(slot));
	}

	/**
	 * Reads the server player's inventory at the given indices, in the order given.
	 */
	static String inventory(StandInGame game, Integer... slots) {
		return names(Stream.of(slots).map(game.player.getInventory()::getItem));
	}

	static void press(StandInGame game, int key) {
		game.client.keyboardHandler.keyPress(new KeyEvent(key));
	}

	/**
	 * Goes through the client game mode with the local player, so the request reaches the server
	 * the way a real use does; the result is returned for checks such as PASS.
	 */
	static Object use(StandInGame game, InteractionHand hand) {
		return game.client.gameMode.useItem(game.localPlayer(), hand);
	}

	/** Clicks a menu slot on the open bandolier screen (176x138, at 152,66). */
	private static void click(StandInGame game, int slot, int button, boolean shift) {
		Slot at = game.localPlayer().containerMenu.getSlot(slot);
		// The screen corner 152,66 plus 8 on each axis gives 160,74, so the click lands in the
		// middle of the slot's 16-pixel item area.
		game.client.gui.screen().mouseClicked(new MouseButtonEvent(160 + at.x, 74 + at.y, button, shift), false);
	}

	private static void input(StandInGame game, int slot, int button, ContainerInput input) {
		// Skips screen coordinates and sends the container input straight to the open menu's id;
		// in the bandolier menu, cells are slots 0-2 and the hotbar starts at 30, as the tests' 30
		// + hotbar shows.
		game.client.gameMode.handleContainerInput(game.localPlayer().containerMenu.containerId, slot, button, input, game.localPlayer());
	}

	@Test
	void usingTheBandolierOpensItsMenuOnThatHandsSlot() {
		// Bandolier at hotbar 2, healing at hotbar 3, and another bandolier in the offhand at
		// index 40; the server and the client both select hotbar 2, so the main hand holds the
		// first bandolier.
		StandInGame game = game(null, null, bandolier(), potion("healing", 1));
		game.player.getInventory().setItem(40, bandolier());
		game.player.getInventory().setSelectedSlot(2);
		game.localPlayer().getInventory().setSelectedSlot(2);
		game.tick(1);

		use(game, MAIN_HAND);
		assertInstanceOf(BandolierMenu.class, game.player.containerMenu);
		assertInstanceOf(BandolierScreen.class, game.client.gui.screen());
		// The synced source slot locks hotbar 2 (menu slot 32) on the client too.
		assertFalse(game.localPlayer().containerMenu.getSlot(32).mayPickup(game.localPlayer()));
		press(game, GLFW_KEY_E);

		use(game, OFF_HAND);
		// Shift-clicking menu slot 33, hotbar 3, moves the healing potion into the offhand
		// bandolier the menu was opened for, not the one in hotbar 2.
		click(game, 33, 0, true);
		assertEquals("1 Potion of Healing, -, -", stored(game, 40));
		assertEquals("-, -, -", stored(game, 2));
		press(game, GLFW_KEY_E);

		// In spectator mode use passes, and neither a menu nor a screen opens.
		game.player.setGameMode(GameType.SPECTATOR);
		assertEquals(InteractionResult.PASS, use(game, MAIN_HAND));
		assertEquals(game.player.inventoryMenu, game.player.containerMenu);
		assertNull(game.client.gui.screen());
	}

	@Test
	void clicksOnTheScreenFillAndEmptyTheBandolier() {
		ItemStack healing = potion("healing", 1);
		// Bandolier at hotbar 0, five single healing potions at 1-5, a splash swiftness at 6 and a
		// stick at 7.
		StandInGame game = game(bandolier(), healing, healing.copy(), healing.copy(), healing.copy(), healing.copy(),
			potion("splash swiftness", 1), new ItemStack(Items.STICK));
		use(game, MAIN_HAND);
		// Shift-clicks fill by findSpace: four to a slot, the fifth to the next, the splash potion to the last.
		for (int slot = 31; slot <= 37; slot++) click(game, slot, 0, true);
		assertEquals("4 Potion of Healing, 1 Potion of Healing, 1 Splash Potion of Swiftness", stored(game, 0));
		// The stick is not accepted and stays at hotbar 7.
		assertEquals("1 Stick", inventory(game, 7));
		// Menu slot 30 is hotbar 0, the bandolier the menu is open on; clicking it picks nothing
		// up.
		click(game, 30, 0, false);
		assertTrue(game.player.containerMenu.getCarried().isEmpty());
		// Key 2 over slot 1 swaps it to hotbar 1; right-click takes one of four, put in hotbar 5.
		game.client.gui.screen().render(240, 98);
		press(game, GLFW_KEY_2);
		click(game, 0, 1, false);
		click(game, 35, 0, false);
		assertEquals("1 Potion of Healing, 1 Potion of Healing", inventory(game, 1, 5));

		press(game, GLFW_KEY_E);
		// Closing and reopening rebuilds the menu from the stored item, so the reopened client
		// cells must match the stored contents.
		use(game, MAIN_HAND);
		String held = "3 Potion of Healing, -, 1 Splash Potion of Swiftness";
		assertEquals(held, stored(game, 0));
		assertEquals(held, names(game.localPlayer().containerMenu.slots.subList(0, 3).stream().map(Slot::getItem)));
	}

	@Test
	void tooltipCountsUsedSlotsAndListsEachFilledSlot() {
		// The cells hold three healing, nothing, and one splash swiftness.
		StandInGame game = game(bandolier(potion("healing", 3), ItemStack.EMPTY, potion("splash swiftness", 1)));
		use(game, MAIN_HAND);
		List<Component> lines = game.client.gui.screen().render(168, 188).tooltip.lines();
		// Capacity counts filled cells, 2 of 3, and each listed line keeps its cell number, so the
		// empty middle cell leaves a gap from 1 to 3.
		assertEquals(List.of("Potion Bandolier", "Capacity: 2/3 slots", "1. Potion of Healing x3", "3. Splash Potion of Swiftness x1"),
			lines.stream().map(Component::getString).toList());
	}

	@Test
	void menuLimitsAndRefusals() {
		// Inventory: a bandolier with four healing at 0, then a stick, a glass bottle, an empty
		// bandolier, one healing and one swiftness at 1-5.
		StandInGame game = game(bandolier(potion("healing", 4)), new ItemStack(Items.STICK), new ItemStack(Items.GLASS_BOTTLE),
			bandolier(), potion("healing", 1), potion("swiftness", 1));
		use(game, MAIN_HAND);
		// A stick, a bottle, a bandolier are refused; a full slot takes no fifth potion, swaps with no other.
		for (int hotbar = 1; hotbar <= 5; hotbar++) {
			// Each pass picks up a hotbar item, tries it on a cell, checks the cursor still holds
			// it, then puts it back: hotbars 1-3 try empty cell 1, and hotbars 4 and 5 try cell 0,
			// which is full with four healing.
			input(game, 30 + hotbar, 0, PICKUP);
			input(game, hotbar < 4 ? 1 : 0, 0, PICKUP);
			assertFalse(game.player.containerMenu.getCarried().isEmpty());
			input(game, 30 + hotbar, 0, PICKUP);
		}
		// A slot of four swaps one potion out, into an empty hotbar slot only; the source slot takes no swap.
		input(game, 0, 1, SWAP);
		input(game, 0, 6, SWAP);
		input(game, 31, 0, SWAP);
		assertEquals("3 Potion of Healing, -, -", stored(game, 0));
		assertEquals("1 Stick, 1 Potion of Healing", inventory(game, 1, 6));

		ItemStack h = potion("healing", 1), full = potion("healing", 4), e = ItemStack.EMPTY;
		// findSpace prefers a matching partial cell over an earlier empty one, answering 1 here,
		// and returns -1 when no cell can take the potion.
		assertEquals(1, BandolierContents.findSpace(List.of(e, potion("healing", 2), e), h));
		assertEquals(-1, BandolierContents.findSpace(List.of(full, potion("swiftness", 1), full), h));
	}

	@Test
	void shiftClickWearsABandolierInTheExtraSlot() {
		StandInGame game = game(bandolier(potion("healing", 1)), bandolier(), potion("healing", 1));
		// Inventory menu: hotbar 0-2 are slots 36-38, the mod's slot is 46. A potion does not go in.
		input(game, 38, 0, PICKUP);
		input(game, 46, 0, PICKUP);
		assertTrue(BandolierEquipment.get(game.player).isEmpty());
		input(game, 38, 0, PICKUP);

		// Quick moves from hotbar 0 and then hotbar 1; the first bandolier is worn, on the server
		// and in the client's slot 46.
		input(game, 36, 0, QUICK_MOVE);
		input(game, 37, 0, QUICK_MOVE);
		String worn = "1 Potion of Healing, -, -";
		assertEquals(worn, stored(BandolierEquipment.get(game.player)));
		assertEquals(worn, stored(game.localPlayer().inventoryMenu.getSlot(46).getItem()));
		// The second bandolier finds the slot taken and moves to the main inventory.
		assertEquals("-, -, 1 Potion Bandolier", inventory(game, 0, 1, 9));

		// Locked while its potion is drunk through the use key.
		press(game, 25);
		game.tick(1);
		// While quick use is active, a pickup from slot 46 leaves the cursor empty; releasing the
		// key and ticking ends quick use before the next clicks.
		input(game, 46, 0, PICKUP);
		assertTrue(QuickUse.active(game.player));
		assertTrue(game.player.inventoryMenu.getCarried().isEmpty());
		game.client.keyboardHandler.keyRelease(new KeyEvent(25));
		game.tick(1);

		// Taken off and put on again by clicks.
		input(game, 46, 0, PICKUP);
		assertTrue(BandolierEquipment.get(game.player).isEmpty());
		input(game, 46, 0, PICKUP);
		assertEquals(worn, stored(BandolierEquipment.get(game.player)));
	}

	@Test
	void theWornBandolierIsSavedKeptOrDroppedAndCarriedOver() {
		StandInGame game = game();
		CompoundTag saved = new CompoundTag();
		// A player with nothing worn writes no potion_bandolier_equipped key.
		game.player.addAdditionalSaveData(new ValueOutput(saved));
		assertFalse(saved.keySet().contains("potion_bandolier_equipped"));
		// A stack of two bandoliers stored under that key reads back as nothing worn.
		new ValueOutput(saved).store("potion_bandolier_equipped", ItemStack.CODEC, new ItemStack(PotionBandolier.ITEM, 2));
		game.player.readAdditionalSaveData(new ValueInput(saved));
		assertTrue(BandolierEquipment.get(game.player).isEmpty());

		BandolierPlayer.of(game.player).potionBandolier$setEquipped(bandolier(potion("healing", 2)));
		// After rejoining, the worn bandolier and its two healing potions are back on the new
		// server player and on the client.
		ServerPlayer player = game.rejoin();
		String worn = "2 Potion of Healing, -, -";
		assertEquals(worn, stored(BandolierEquipment.get(player)));
		assertEquals(worn, stored(BandolierEquipment.get(game.localPlayer())));
		// With keepInventory on, death drops no item entity and respawning keeps the bandolier;
		// with it off, the bandolier drops as one item and the respawned player wears nothing.
		game.server.getGameRules().set(GameRules.KEEP_INVENTORY, true);
		player.kill();
		assertEquals("", dropped(game));
		player = game.respawn();
		assertEquals(worn, stored(BandolierEquipment.get(player)));
		game.server.getGameRules().set(GameRules.KEEP_INVENTORY, false);
		player.kill();
		assertEquals("1 Potion Bandolier", dropped(game));
		assertTrue(BandolierEquipment.get(game.respawn()).isEmpty());
	}

	private static String dropped(StandInGame game) {
		// Lists every item entity on the server, in the same text form as stored().
		return names(game.server.getEntities().stream().filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).getItem()));
	}

	/** A 1.20.1 item stack: id, byte Count and tag.Potion. */
	private static CompoundTag old(String id, int count, String potion) {
		CompoundTag entry = new CompoundTag(), tag = new CompoundTag();
		entry.putString("id", "minecraft:" + id);
		entry.putByte("Count", (byte) count);
		tag.putString("Potion", "minecraft:" + potion);
		entry.put("tag", tag);
		return entry;
	}

	private static ListTag list(Tag... entries) {
		ListTag list = new ListTag();
		Collections.addAll(list, entries);
		return list;
	}

	private static ItemStack withOldStacks(Tag value) {
		// An unrelated "other" key sits beside the old list, so the test can check that opening
		// removes only the old key.
		CompoundTag custom = new CompoundTag();
		custom.put("potion_bandolier_stacks", value);
		custom.putInt("other", 1);
		ItemStack stack = new ItemStack(PotionBandolier.ITEM);
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(custom));
		return stack;
	}

	@Test
	void openingMovesOldDataIntoStacksAndGivesBackWhatDoesNotFit() {
		ItemStack healing = potion("healing", 1), legacy = new ItemStack(PotionBandolier.ITEM);
		// Nine legacy entries: five healing, one swiftness, one splash healing, a glass bottle and
		// a stick.
		legacy.set(PotionBandolier.CONTENTS, ItemContainerContents.fromItems(List.of(healing, healing, healing, healing, healing,
			potion("swiftness", 1), potion("splash healing", 1), new ItemStack(Items.GLASS_BOTTLE), new ItemStack(Items.STICK))));
		StandInGame game = game(legacy);
		game.player.getInventory().setItem(40, withOldStacks(list(old("potion", 4, "healing"), old("air", 0, ""), old("splash_potion", 1, "swiftness"))));
		game.tick(1);

		use(game, MAIN_HAND);
		// Opening removes the legacy component: the five healing fill cell 0 with four and cell 1
		// with one, swiftness takes cell 2, and the splash potion, bottle and stick go back to
		// inventory indices 1-3.
		assertFalse(game.player.getInventory().getItem(0).has(PotionBandolier.CONTENTS));
		assertEquals("4 Potion of Healing, 1 Potion of Healing, 1 Potion of Swiftness", stored(game, 0));
		assertEquals("1 Splash Potion of Healing, 1 Glass Bottle, 1 Stick", inventory(game, 1, 2, 3));
		press(game, GLFW_KEY_E);
		use(game, OFF_HAND);
		// The old custom-data list keeps its positions, with the air entry left as an empty middle
		// cell, and the custom data keeps only "other".
		assertEquals("4 Potion of Healing, -, 1 Splash Potion of Swiftness", stored(game, 40));
		assertEquals(Collections.singleton("other"), game.player.getInventory().getItem(40).get(DataComponents.CUSTOM_DATA).copyTag().keySet());

		// With potion_stacks already present, every old entry goes back.
		ItemStack both = bandolier(healing);
		// A stack with stored contents plus a legacy component: takeLegacyOverflow gives back
		// every legacy entry and leaves the stored contents as they were.
		both.set(PotionBandolier.CONTENTS, ItemContainerContents.fromItems(List.of(potion("swiftness", 1))));
		assertEquals("1 Potion of Swiftness", names(BandolierContents.takeLegacyOverflow(both).stream()));
		assertEquals("1 Potion of Healing, -, -", stored(both));
	}

	@Test
	void invalidOldDataIsNotRead() {
		CompoundTag healing = old("potion", 1, "healing");
		// Each value is unreadable in one way: count five, count zero, a stick, four entries, a
		// string entry, and a string in place of a list. Each leaves the cells empty, returns no
		// overflow and sets no stacks component.
		for (Tag bad : List.of(list(old("potion", 5, "healing")), list(old("potion", 0, "healing")), list(old("stick", 1, "healing")),
				list(healing, healing, healing, healing), list(new StringTag("x")), new StringTag("x"))) {
			ItemStack stack = withOldStacks(bad);
			assertEquals("-, -, -", stored(stack));
			assertTrue(BandolierContents.takeLegacyOverflow(stack).isEmpty());
			assertFalse(stack.has(PotionBandolier.STACKS));
		}
	}

	/** Decodes through the component's codec and stream codec, which must agree. */
	private static boolean decodes(DataComponentType<ItemContainerContents> type, List<ItemStack> items) {
		ItemContainerContents contents = ItemContainerContents.fromItems(items);
		RegistryFriendlyByteBuf buffer = RegistryFriendlyByteBuf.create();
		ItemContainerContents.STREAM_CODEC.encode(buffer, contents);
		// Encodes with the vanilla codec and decodes with the component's own; the list counts as
		// valid only when that round trip returns equal contents.
		boolean valid = type.codec().decodeTag(ItemContainerContents.CODEC.encodeTag(contents).getOrThrow()).result()
			.filter(contents::equals).isPresent();
		// The stream codec must then agree, decoding the same contents when valid and throwing
		// DecoderException when not.
		if (valid) assertEquals(contents, type.streamCodec().decode(buffer));
		else assertThrows(DecoderException.class, () -> type.streamCodec().decode(buffer));
		return valid;
	}

	@Test
	void storedContentsRefuseInvalidEntriesAndRoundTripValidOnes() {
		ItemStack h = potion("healing", 1), s = potion("swiftness", 1), e = ItemStack.EMPTY, bottle = new ItemStack(Items.GLASS_BOTTLE);
		ItemStack nested = h.copy();
		nested.set(PotionBandolier.STACKS, ItemContainerContents.fromItems(List.of(h)));
		// The accepted list mixes potions with empty entries and ends with a splash potion. Each
		// refused list breaks one rule: thirteen entries, a count of two, a bottle, a bandolier, a
		// potion carrying its own stacks, two different potions in a row, or an empty entry before
		// a filled one.
		assertTrue(decodes(PotionBandolier.STACKS, List.of(h, h, h, h, s, e, e, e, potion("splash swiftness", 1))));
		for (List<ItemStack> bad : List.of(Collections.nCopies(13, h), List.of(potion("healing", 2)), List.of(bottle),
				List.of(bandolier()), List.of(nested), List.of(h, s), List.of(e, h))) {
			assertFalse(decodes(PotionBandolier.STACKS, bad), bad.toString());
		}
		// The old list takes up to nine entries, mixed and with bottles, but no bandolier.
		List<ItemStack> nine = new ArrayList<>(List.of(h, s, bottle, h, s, h, s, h, s));
		assertTrue(decodes(PotionBandolier.CONTENTS, nine));
		assertFalse(decodes(PotionBandolier.CONTENTS, List.of(bandolier())));
		// A tenth entry makes the old list invalid.
		nine.add(h);
		assertFalse(decodes(PotionBandolier.CONTENTS, nine));
	}
}
