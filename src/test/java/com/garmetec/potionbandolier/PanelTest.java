/*
 * Drives the bandolier side panel that opens beside container screens, in survival and creative,
 * with real mouse and key events through a StandInGame. Results are read from the client's
 * bandolier cells, the cursor and the panel frame the screen draws. A static block wraps the
 * registered panel payload handler, so every panel payload the client gets is recorded in RECEIVED
 * before the mod's handler runs; last() then gives the newest token and source. start() seeds each
 * test with a bandolier at hotbar 0, opens the inventory, and sets left and top, which click()
 * uses to turn menu slots into screen positions.
 */
package com.garmetec.potionbandolier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.StandInGame;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J9 and J10: the side panel beside container screens, and the bandolier slot in creative. */
class PanelTest {
	/** Every panel payload the client receives, recorded on its way to the mod's handler. */
	private static final List<BandolierPanelPayload> RECEIVED = new ArrayList<>();

	static {
		// Mods must be loaded first so the panel registration exists to be wrapped; the
		// replacement keeps the original codec and version and calls the original handler after
		// recording.
		ModLoader.load();
		@SuppressWarnings("unchecked")
		Registration<BandolierPanelPayload> panel = (Registration<BandolierPanelPayload>) PayloadRegistrar.PAYLOADS.get(PotionBandolier.id("panel"));
		PayloadRegistrar.PAYLOADS.put(PotionBandolier.id("panel"), new Registration<BandolierPanelPayload>(panel.codec(),
			(payload, context) -> {
				RECEIVED.add(payload);
				panel.handler().handle(payload, context);
			}, false, panel.version()));
	}

	/**
	 * Set by start(): the current game and the screen's left and top edges, centered for the given
	 * width and height.
	 */
	private StandInGame game;
	private int left;
	private int top;

	/** J9: right-click opens it; take half, put, take all, swap, shift out and in; right-click and closing shut it. */
	@Test
	void panelOnTheInventoryScreen() {
		Inventory inventory = start(GameType.SURVIVAL, 176, 166);
		assertInstanceOf(InventoryScreen.class, screen());
		// Right-clicking menu slot 36, hotbar 0 with the bandolier, opens the panel for inventory
		// menu 0 with that slot as source; the frame's right edge, x + 22, lies left of the
		// screen.
		click(36, 1, false);
		assertEquals(List.of(0, 36), List.of(last().menuId(), last().source()));
		assertTrue(panel().x() + 22 < left);

		// state() lists cells 0-2 and then the cursor, starting at 4,1,0 with an empty cursor: a
		// right-click takes half of four, a left-click puts the two back, and another left-click
		// takes all four.
		cell(0, 1, false);
		assertEquals(List.of(2, 1, 0, 2), state());
		cell(0, 0, false);
		assertEquals(List.of(4, 1, 0, 0), state());
		cell(0, 0, false);
		assertEquals(List.of(0, 1, 0, 4), state());
		// Clicking cell 1 with four healing on the cursor swaps them with the splash harming,
		// which is then carried and put into the empty cell 0.
		cell(1, 0, false);
		assertEquals(List.of(0, 4, 0, 1), state());
		assertTrue(screen().getMenu().getCarried().is(Items.SPLASH_POTION));
		cell(0, 0, false);
		// Shift-clicking cell 1 sends its four healing to inventory index 1; shift-clicking menu
		// slot 9 brings the swiftness into the first empty cell.
		cell(1, 0, true);
		assertEquals(List.of(1, 0, 0, 0), state());
		assertEquals(4, inventory.getItem(1).getCount());
		click(9, 0, true);
		assertEquals(List.of(1, 1, 0, 0), state());
		assertTrue(inventory.getItem(9).isEmpty());

		// A second right-click on the source closes the panel and sends source -1; closing the
		// screen with E does the same and clears the server's panel.
		click(36, 1, false);
		assertEquals(-1, last().source());
		assertNull(panel());
		click(36, 1, false);
		press(GLFW.GLFW_KEY_E);
		assertEquals(-1, last().source());
		assertNull(BandolierPlayer.of(game.player).potionBandolier$getPanel());
	}

	/** J10: the panel through creative requests, a slot click with the cursor synced, the worn slot at 126,33, a carried bandolier placed by a request. */
	@Test
	void panelAndBandolierSlotInCreative() {
		Inventory inventory = start(GameType.CREATIVE, 195, 136);
		CreativeModeInventoryScreen screen = assertInstanceOf(CreativeModeInventoryScreen.class, screen());
		screen.selectTab(CreativeModeTabs.TABS.get(2));
		Slot worn = screen.getMenu().getSlot(46);
		assertEquals(List.of(126, 33), List.of(worn.x, worn.y));

		click(36, 1, false);
		assertTrue(panel().x() + 22 < left);
		// In creative the cursor is synced, so the server's inventory menu also carries the four
		// potions taken.
		cell(0, 0, false);
		assertEquals(List.of(0, 1, 0, 4), state());
		assertEquals(4, game.player.inventoryMenu.getCarried().getCount());
		// A right-click with four on the cursor places one into empty cell 0, leaving three; those
		// go to inventory index 10, and the shift-click sends the swiftness to cell 2.
		cell(0, 1, false);
		assertEquals(List.of(1, 1, 0, 3), state());
		click(10, 0, false);
		assertEquals(List.of(1, 1, 0, 0), state());
		assertEquals(3, inventory.getItem(10).getCount());
		click(9, 0, true);
		assertEquals(List.of(1, 1, 1, 0), state());

		click(36, 1, false);
		assertNull(panel());
		// After the panel closes, the bandolier is picked up from hotbar 0 and placed in slot 46,
		// which makes it the worn item.
		click(36, 0, false);
		click(46, 0, false);
		assertTrue(inventory.getItem(0).isEmpty());
		assertTrue(equipped().is(PotionBandolier.ITEM));

		// A creative request with -2 - 37 as its token and a bandolier puts that bandolier at
		// inventory index 1, menu slot 37, and the panel payload that follows reports source 37.
		send(new CreativePanelRequest(-2 - 37, new ItemStack(PotionBandolier.ITEM)));
		assertTrue(inventory.getItem(1).is(PotionBandolier.ITEM));
		assertEquals(37, last().source());
	}

	/** Request packing, stale tokens, an invalid panel, refused creative stacks and creative slot packets. */
	@Test
	void requestsMeetTokensValidityAndCreativeRules() {
		// Pins the packing of token 5, a right-click and cell 2 to one exact int.
		assertEquals(-4182, BandolierPanel.request(5, BandolierPanel.RIGHT_CLICK, 2));
		Inventory inventory = start(GameType.SURVIVAL, 176, 166);
		click(36, 1, false);
		// Keeps the first panel's token; closing and reopening gives a new token, so this one is
		// stale.
		int stale = last().token();
		click(36, 1, false);
		click(36, 1, false);
		// A left-click request and a closing payload, both with the stale token, change nothing
		// and leave the panel open.
		send(new QuickUsePayload(BandolierPanel.request(stale, BandolierPanel.LEFT_CLICK, 0)));
		PacketDistributor.sendToPlayer(game.player, new BandolierPanelPayload(0, -1, stale));
		assertEquals(List.of(4, 1, 0, 0), state());
		assertNotNull(panel());

		// Replacing the source stack with a copy makes the panel invalid: the next cell click
		// closes it and moves nothing.
		inventory.setItem(0, inventory.getItem(0).copy());
		game.tick(1);
		cell(0, 0, false);
		assertEquals(-1, last().source());
		assertNull(panel());
		assertEquals(List.of(4, 1, 0, 0), state());

		game.player.connection.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket(46, new ItemStack(PotionBandolier.ITEM)));
		press(GLFW.GLFW_KEY_E);
		game.player.setGameMode(GameType.CREATIVE);
		// In creative, -2 - 36 with an empty stack opens the panel on slot 36, and the token is
		// taken from the reply.
		send(new CreativePanelRequest(-2 - 36, ItemStack.EMPTY));
		int token = last().token();
		// Of the four requests only the first sets the cursor: five is over the stack size of
		// four, the stale token is ignored, and with features disabled the last one also leaves
		// the cursor as it was, at one.
		send(new CreativePanelRequest(token, potion("healing", 1)));
		send(new CreativePanelRequest(token, potion("healing", 5)));
		send(new CreativePanelRequest(stale, potion("healing", 2)));
		game.server.setEnabledFeatures(new FeatureFlagSet(false));
		send(new CreativePanelRequest(token, potion("healing", 3)));
		assertEquals(1, game.player.inventoryMenu.getCarried().getCount());
		// With features disabled, a creative slot packet for slot 46 leaves nothing worn.
		game.player.connection.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket(46, new ItemStack(PotionBandolier.ITEM)));
		assertTrue(equipped().isEmpty());
	}

	/** Joins with a bandolier in hotbar slot 0 (menu slot 36) and a potion in slot 9, then opens the inventory. */
	private Inventory start(GameType mode, int width, int height) {
		game = StandInGame.start();
		game.player.setGameMode(mode);
		Inventory inventory = game.player.getInventory();
		// The cells get four healing and one splash harming, so the panel starts at 4,1,0.
		NonNullList<ItemStack> cells = NonNullList.withSize(3, ItemStack.EMPTY);
		cells.set(0, potion("healing", 4));
		cells.set(1, Potions.create(Items.SPLASH_POTION, "minecraft:harming"));
		ItemStack bandolier = new ItemStack(PotionBandolier.ITEM);
		BandolierContents.write(bandolier, cells);
		inventory.setItem(0, bandolier);
		inventory.setItem(9, potion("swiftness", 1));
		game.tick(1);
		press(GLFW.GLFW_KEY_E);
		// The screen is centered: half the spare gui width and height on each side.
		left = (Gui.WIDTH - width) / 2;
		top = (Gui.HEIGHT - height) / 2;
		return inventory;
	}

	/** A potion that stacks to 4, so taking all and taking half differ. */
	private static ItemStack potion(String name, int count) {
		ItemStack potion = Potions.create(Items.POTION, "minecraft:" + name);
		potion.set(DataComponents.MAX_STACK_SIZE, 4);
		return potion.copyWithCount(count);
	}

	private AbstractContainerScreen<?> screen() {
		return (AbstractContainerScreen<?>) game.client.gui.screen();
	}

	/** The counts in the three cells of the client's bandolier, then the count on the cursor. */
	private List<Integer> state() {
		List<Integer> counts = new ArrayList<>();
		BandolierContents.read(game.localPlayer().getInventory().getItem(0)).forEach(stack -> counts.add(stack.getCount()));
		counts.add(screen().getMenu().getCarried().getCount());
		return counts;
	}

	private ItemStack equipped() {
		return BandolierPlayer.of(game.player).potionBandolier$getEquipped();
	}

	private BandolierPanelPayload last() {
		return RECEIVED.get(RECEIVED.size() - 1);
	}

	/** The panel's frame as the screen draws it, or null. */
	private Drawn panel() {
		// Renders with the mouse at 0,0 and picks the black 22 by 58 fill, the panel's outline;
		// the result is null while the panel is closed.
		return screen().render(0, 0).drawn.stream()
			.filter(drawn -> drawn.width() == 22 && drawn.height() == 58 && drawn.color() == 0xFF000000).findFirst().orElse(null);
	}

	private void press(int key) {
		game.client.keyboardHandler.keyPress(new KeyEvent(key));
		// Releases the key and ticks once, so the server handles what the press sent.
		game.client.keyboardHandler.keyRelease(new KeyEvent(key));
		game.tick(1);
	}

	private static void send(CustomPacketPayload payload) {
		ClientPacketDistributor.sendToServer(payload);
	}

	private void click(int slot, int button, boolean shift) {
		Slot target = screen().getMenu().getSlot(slot);
		// Clicks one pixel inside the slot's top-left corner, relative to the centered screen.
		mouse(left + target.x + 1, top + target.y + 1, button, shift);
	}

	private void cell(int cell, int button, boolean shift) {
		Drawn panel = panel();
		// Clicks four pixels into the frame, with each cell 18 pixels further down; cell 2 is
		// clicked at y + 40.
		mouse(panel.x() + 4, panel.y() + 4 + cell * 18, button, shift);
	}

	private void mouse(int x, int y, int button, boolean shift) {
		MouseButtonEvent event = new MouseButtonEvent(x, y, button, shift);
		// Press then release, as in a real click; unlike press(), no tick follows.
		game.client.mouseHandler.onPress(event);
		game.client.mouseHandler.onRelease(event);
	}
}
