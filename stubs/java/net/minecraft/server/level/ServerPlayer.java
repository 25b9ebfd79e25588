// Stand-in (stubs/) for the server's player: opening and closing menus, ticking, using items,
// respawning and leaving.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl connection;
	private boolean disconnected;
	private int containerCounter;

	public ServerPlayer(ServerLevel level) {
		super(level);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public boolean hasDisconnected() {
		return disconnected;
	}

	/**
	 * Empty here; the game records the time for the idle timeout.
	 */
	public void resetLastActionTime() {
	}

	@Override
	public void setGameMode(GameType type) {
		super.setGameMode(type);
		if (connection != null) connection.client().handleGameMode(type);
	}

	public OptionalInt openMenu(MenuProvider provider) {
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		connection.client().handleOpenScreen(menu.containerId, menu.getType(), provider.getDisplayName());
		containerMenu = menu;
		menu.setSynchronizer(connection.synchronizer());
		return OptionalInt.of(menu.containerId);
	}

	public void closeContainer() {
		connection.client().handleContainerClose(containerMenu.containerId);
		doCloseContainer();
	}

	public void doCloseContainer() {
		containerMenu.removed(this);
		containerMenu = inventoryMenu;
	}

	@Override
	public void tick() {
		super.tick();
		containerMenu.broadcastChanges();
		if (!containerMenu.stillValid(this)) closeContainer();
	}

	@Override
	public void completeUsingItem() {
		if (!useItem.isEmpty() && isUsingItem()) connection.client().handleEntityEvent(getId(), (byte) 9);
		super.completeUsingItem();
	}

	/** Carries the inventory over from the player that died or left the End. */
	public void transferInventoryXpAndScore(Player previous) {
		// Copies only the inventory; the game also carries over experience and score.
		if (previous.isAlive() || level().getGameRules().get(GameRules.KEEP_INVENTORY)) getInventory().replaceWith(previous.getInventory());
	}

	public void disconnect() {
		disconnected = true;
		level().players().remove(this);
	}
}
