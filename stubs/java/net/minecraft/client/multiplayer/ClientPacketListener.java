// Stand-in (stubs/) for the client's end of the in-memory connection: it applies what the server
// sends to the client's copies and knows the server's end to send to.
package net.minecraft.client.multiplayer;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.attachment.AttachmentType;

public class ClientPacketListener {
	private final Minecraft minecraft;
	private ServerGamePacketListenerImpl server;

	public ClientPacketListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Minecraft minecraft() {
		return minecraft;
	}

	public ServerGamePacketListenerImpl server() {
		return server;
	}

	public void setServer(ServerGamePacketListenerImpl server) {
		this.server = server;
	}

	private AbstractContainerMenu menu(int containerId) {
		LocalPlayer player = minecraft.player;
		if (containerId == 0) return player.inventoryMenu;
		return player.containerMenu.containerId == containerId ? player.containerMenu : null;
	}

	public void handleOpenScreen(int containerId, MenuType<?> type, Component title) {
		AbstractContainerMenu menu = type.create(containerId, minecraft.player.getInventory());
		minecraft.player.containerMenu = menu;
		minecraft.gui.setScreen(MenuScreens.create(menu, minecraft.player.getInventory(), title));
	}

	public void handleContainerClose(int containerId) {
		minecraft.player.containerMenu = minecraft.player.inventoryMenu;
		// Only a container screen closes here; the game closes whatever screen is open.
		if (minecraft.gui.screen() instanceof AbstractContainerScreen<?>) minecraft.gui.closeScreenSilently();
	}

	public void handleContainerSetSlot(int containerId, int slot, ItemStack stack) {
		AbstractContainerMenu menu = menu(containerId);
		if (menu != null) menu.setItem(slot, stack);
	}

	public void handleSetCarried(int containerId, ItemStack stack) {
		AbstractContainerMenu menu = menu(containerId);
		if (menu != null) menu.setCarried(stack);
	}

	public void handleContainerData(int containerId, int index, int value) {
		AbstractContainerMenu menu = menu(containerId);
		if (menu != null) menu.setData(index, value);
	}

	public <T> void handleAttachment(int entityId, AttachmentType<T> type, RegistryFriendlyByteBuf buffer) {
		Entity entity = minecraft.level.getEntity(entityId);
		if (entity == null) return;
		if (buffer == null) {
			entity.removeData(type);
		} else {
			entity.setData(type, type.syncHandler().read(entity, buffer, entity.getExistingData(type).orElse(null)));
		}
	}

	public void handleEntityEvent(int entityId, byte event) {
		// Only the local player gets entity events here; the game passes them to any entity it
		// finds.
		if (minecraft.level.getEntity(entityId) instanceof LocalPlayer player) player.handleEntityEvent(event);
	}

	public void handleEquipment(int entityId, List<Pair<EquipmentSlot, ItemStack>> equipment) {
		// The local player's own equipment is ignored here; the game applies the packet to any
		// living entity.
		if (minecraft.level.getEntity(entityId) instanceof LivingEntity entity && entity != minecraft.player) {
			equipment.forEach(pair -> entity.setItemSlot(pair.getFirst(), ServerGamePacketListenerImpl.transfer(pair.getSecond())));
		}
	}

	public void handleGameMode(GameType type) {
		minecraft.player.setGameMode(type);
	}
}
