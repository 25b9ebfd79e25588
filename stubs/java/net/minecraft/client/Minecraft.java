// Stand-in (stubs/) for the game client: its player, level, connection, GUI, input and options.
// One tick posts ClientTickEvent.Pre on the game bus, opens the inventory on its key, then ticks the
// screen and the level.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
	private static Minecraft instance = new Minecraft();
	public final Options options = new Options();
	public final Font font = new Font();
	public final Gui gui = new Gui(this);
	public final MouseHandler mouseHandler = new MouseHandler(this);
	public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
	private final ItemModelResolver itemModelResolver = new ItemModelResolver();
	public LocalPlayer player;
	public ClientLevel level;
	public MultiPlayerGameMode gameMode;
	private ClientPacketListener connection;

	public static Minecraft getInstance() {
		return instance;
	}

	/** A new client for a new game, keeping the registered key mappings, all released. */
	public static Minecraft reset() {
		KeyMapping.releaseAll();
		instance = new Minecraft();
		return instance;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public void setConnection(ClientPacketListener connection) {
		this.connection = connection;
		gameMode = connection == null ? null : new MultiPlayerGameMode(connection);
	}

	public ItemModelResolver getItemModelResolver() {
		return itemModelResolver;
	}

	/**
	 * Posts only ClientTickEvent.Pre, while NeoForge also posts ClientTickEvent.Post after each
	 * client tick.
	 */
	public void tick() {
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		while (options.keyInventory.consumeClick()) gui.setScreen(new InventoryScreen(player));
		if (gui.screen() != null) gui.screen().tick();
		if (level != null) level.tick();
	}
}
